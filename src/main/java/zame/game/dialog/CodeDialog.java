/*
 * Asks the player for a text code. On OK the typed text replaces engine.codes.code and is also
 * sent to the tracker, while Cancel leaves the stored code as it was. The engine is taken from the
 * attaching MainActivity, so the dialog only works under that activity.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.core.GameCallbacks;
import zame.game.engine.GameEngine;

public class CodeDialog extends BaseDialog {

    protected MainActivity activity;
    protected GameEngine engine;

    public static CodeDialog newInstance() {
        return new CodeDialog();
    }

    @Override
    public int getFlags() {
        // BaseDialog passes this value to the window callback wrapper and to setFrozen on dismiss.
        return 4;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        engine = this.activity.engine;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept final so the OK listener can look up the code field in this same inflated layout
        // when it is pressed.
        final ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_game_code, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.dlg_enter_code);
        builder.setView(view);
        builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                EditText code = (EditText) view.findViewById(R.id.code);
                engine.codes.code = code.getText().toString();
                activity.tracker.send("Stats01", "CodeEntered", engine.codes.code, 0L);
            }
        });
        builder.setNegativeButton(R.string.dlg_cancel, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after BaseDialog.onStart has wrapped the window callbacks, so defaultState is
        // applied to the same settings object the wrapper uses.
        settings.apply(GameCallbacks.defaultState);
    }

}
