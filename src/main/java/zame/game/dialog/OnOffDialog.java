/*
 * Edits a single profile option as enabled or disabled, storing 1 or 0. newInstance keeps the
 * arguments in the fragment's Bundle and onCreateDialog reads them back. The profile is the
 * application-wide one from MyApplication.self.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.MyApplication;
import zame.game.core.GameCallbacks;
import zame.game.store.GameProfile;

/**
 * On/off switch for one profile option. storeProductId indexes profile.options and is passed to
 * isPurchased; the title comes from titleResourceId.
 */
public class OnOffDialog extends BaseDialog {

    protected MainActivity activity;
    protected GameProfile profile;

    public static OnOffDialog newInstance(int storeProductId, int titleResourceId) {
        OnOffDialog dialog = new OnOffDialog();
        Bundle args = new Bundle();
        args.putInt("storeProductId", storeProductId);
        args.putInt("titleResourceId", titleResourceId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getFlags() {
        return 8192;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        profile = MyApplication.self.profile;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the OK listener can use it after this method returns.
        final int storeProductId;
        int titleResourceId;

        // storeProductId must be a valid index into the profile.options array, or the lookup below
        // throws.
        storeProductId = getArguments().getInt("storeProductId");
        titleResourceId = getArguments().getInt("titleResourceId");

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_onoff_state, null);

        final RadioButton enabled, disabled;

        enabled = (RadioButton) view.findViewById(R.id.state_enabled);
        disabled = (RadioButton) view.findViewById(R.id.state_disabled);

        // Any nonzero stored value shows as enabled; a stored 2, for example, checks enabled, and
        // pressing OK then rewrites it as 1.
        if (profile.options[storeProductId].value != 0)
            enabled.setChecked(true);
        else
            disabled.setChecked(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResourceId);
        builder.setView(view);
        builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Nothing is written unless isPurchased(storeProductId) is true, so for a product
                // that has not been bought, OK leaves the value as it was.
                if (profile.isPurchased(storeProductId))
                    if (enabled.isChecked())
                        profile.options[storeProductId].value = 1;
                    else
                        profile.options[storeProductId].value = 0;
            }
        });
        builder.setNegativeButton(R.string.dlg_cancel, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        settings.apply(GameCallbacks.defaultState);
    }
}
