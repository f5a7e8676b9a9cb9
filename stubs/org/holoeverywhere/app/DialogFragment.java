// Stand-in for HoloEverywhere's DialogFragment (the library is not served): a support
// DialogFragment that hands its subclasses the HoloEverywhere Activity and shows itself by manager.
package org.holoeverywhere.app;

import android.support.v4.app.FragmentManager;

public class DialogFragment extends android.support.v4.app.DialogFragment {
    public enum DialogType {
        AlertDialog
    }

    /** Handed back by show(FragmentManager); nothing reads it. */
    public static class DialogTransaction {
    }

    protected DialogType dialogType;

    public void setDialogType(DialogType type) {
        dialogType = type;
    }

    public DialogTransaction show(FragmentManager manager) {
        show(manager, getClass().getName());
        return new DialogTransaction();
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        onAttach((Activity) activity);
    }

    public void onAttach(Activity activity) {
    }
}
