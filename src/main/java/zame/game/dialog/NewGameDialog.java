/*
 * Asks for confirmation before leaving the current game. OK calls activity.loadGame with the save
 * path given to newInstance, and Cancel does nothing. LoadGameDialog opens it when a slot is
 * picked during an unfinished game.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.core.GameCallbacks;

public class NewGameDialog extends BaseDialog {

    protected MainActivity activity;
    protected String saveName = "";

    public static NewGameDialog newInstance(String saveName) {
        NewGameDialog dialog = new NewGameDialog();
        Bundle args = new Bundle();
        args.putString("save_name", saveName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getFlags() {
        return 32;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Read from the arguments, which the fragment keeps across recreation. A null argument
        // stays null here and is turned into an empty string when loading.
        saveName = getArguments().getString("save_name");

        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.dlg_new_game);
        builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The level is reported only when a save name was given and a game is running.
                if ((saveName != null) && activity.isInGame())
                    activity.tracker.send("Stats01", "Loaded", activity.engine.state.levelName, 0L);
                activity.loadGame(saveName != null ? saveName : "");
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
