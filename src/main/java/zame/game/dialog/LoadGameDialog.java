/*
 * Lists save slots and loads the one tapped. The adapter is bound to slotNames in onAttach, and
 * onStart refills slotNames and slotPaths and notifies it, so each start shows the current slots,
 * and a tapped position indexes slotPaths at the same place. A tap during an unfinished game opens
 * NewGameDialog with that slot's path to ask for confirmation instead of loading at once.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.preference.R;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.core.GameCallbacks;

public class LoadGameDialog extends BaseDialog {

    protected MainActivity activity;
    protected ArrayAdapter<String> adapter;
    protected ArrayList<String> slotNames = new ArrayList<String>();
    protected ArrayList<String> slotPaths = new ArrayList<String>();

    public static LoadGameDialog newInstance() {
        return new LoadGameDialog();
    }

    @Override
    public int getFlags() {
        return 16;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        // ArrayAdapter keeps this list object, so refilling slotNames later changes what it shows
        // once it is notified.
        adapter = new ArrayAdapter<String>(activity, R.layout.select_dialog_item_holo, slotNames);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(org.zamedev.gloomydungeons2.fullnfree.R.string.dlg_select_slot_load);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps at positions that are not in slotPaths do nothing.
                if ((which >= 0) && (which < slotPaths.size())) {
                    String path = slotPaths.get(which);
                    boolean inGame = activity.isInGame();
                    // a running game is only replaced after confirmation
                    if (inGame && !activity.engine.state.finished)
                        NewGameDialog.newInstance(path).show(getFragmentManager());
                    else {
                        // When a finished game is replaced, its level name is reported before
                        // loading; with no game running nothing is sent.
                        if (inGame)
                            activity.tracker.send("Stats01", "Loaded", activity.engine.state.levelName, 0L);
                        activity.loadGame(path);
                    }
                }
            }
        });
        builder.setNegativeButton(org.zamedev.gloomydungeons2.fullnfree.R.string.dlg_cancel, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        settings.apply(GameCallbacks.defaultState);
        GameUtils.fillSlots(activity, slotNames, slotPaths, true);
        adapter.notifyDataSetChanged();
    }
}
