/*
 * Base class for the game's modal dialogs. Each subclass supplies getFlags(), and the shared
 * GameCallbacks object named settings carries that value into the window callback wrapper when the
 * dialog starts, and into setFrozen(false, ...) when it is dismissed. settings is created lazily
 * by show() or onAttach(), whichever runs first, so later steps can rely on it.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.DialogFragment;

import zame.game.GameUtils;
import zame.game.core.GameCallbacks;
import zame.game.core.WindowCallbackWrapper;

public abstract class BaseDialog extends DialogFragment {

    protected Window window = null;
    protected GameCallbacks settings = null;
    protected boolean pauseFlag = false;

    public abstract int getFlags();

    public BaseDialog() {
        super();
        setDialogType(DialogFragment.DialogType.AlertDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (settings == null)
            settings = GameCallbacks.create(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog's own pauseFlag is copied out before unfreezing; show() had reset
        // settings.pauseFlag to false.
        settings.pauseFlag = pauseFlag;
        settings.setFrozen(false, getFlags());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            // hook the callbacks only once per dialog window
            if (window != getDialog().getWindow()) {
                window = getDialog().getWindow();
                WindowCallbackWrapper.wrapCallback(window, settings, getFlags());
            }
        }
    }

    @Override
    public DialogTransaction show(FragmentManager transaction) {
        if (settings == null)
            settings = GameCallbacks.create(false);
        // Cleared on every show so a value left by an earlier dismissal does not carry over.
        settings.pauseFlag = false;
        // A failed show is reported through GameUtils.handleException and yields null, so callers
        // must accept a null transaction.
        try {
            return super.show(transaction);
        } catch (Exception e) {
            GameUtils.handleException(e);
            return null;
        }
    }
}
