/*
 * Lets the player pick a save slot and copies the current game into it. onStart refreshes
 * slotLabels and slotFiles through GameUtils.fillSlots, tells the adapter that shows the labels to
 * update, and syncs selectedIndex with the list's checked row. The single-choice listener keeps
 * selectedIndex current, and the OK handler writes the slot file.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.core.GameCallbacks;
import zame.game.engine.GameEngine;
import zame.game.engine.LevelState;

public class SaveGameDialog extends BaseDialog {
	protected MainActivity activity;
	protected GameEngine engine;
	protected ArrayAdapter<String> adapter;
	/**
	 * Index into both slotLabels and slotFiles. It stays -1 until onStart sets it, and while it is
	 * -1 the OK handler does nothing.
	 */
	protected int selectedIndex = -1;
	protected ArrayList<String> slotLabels = new ArrayList<String>();
	protected ArrayList<String> slotFiles = new ArrayList<String>();
	
	public static SaveGameDialog newInstance() {
		return new SaveGameDialog();
	}
	
	@Override
	public int getFlags() {
		return 128;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
		engine = this.activity.engine;
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.select_dialog_singlechoice_holo, slotLabels);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dlg_select_slot_save)
				
				.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				})
				
				.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (selectedIndex < 0 || selectedIndex >= slotFiles.size())
							return;
						if (activity.canSaveGame()) {
							LevelState levelState = engine.state;
							// Fog is switched on in the live state before saving. The state is
							// first written under the engine's instant name, and only that file is
							// copied into the slot.
							levelState.fogEnabled = true;
							activity.tracker.send("Stats01", "Saved", levelState.levelName, 0);
							if (levelState.saveState(engine.instantName)) {
								// For selectedIndex 0 the name is "slot-1." followed by the
								// current time as year-month-day-hour-minute. The copy goes to
								// that name plus ".new", the slot's previous file is deleted only
								// when its entry is non-empty, and the rename comes last, so a
								// failed copy leaves the old slot file untouched.
								String name = engine.getSavePath(String.format(Locale.US, "slot-%d.%s", selectedIndex + 1, new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(Calendar.getInstance().getTime())));
								if (GameUtils.copyFile(engine.getSavePath(engine.instantName), name + ".new", R.string.msg_cant_copy_state)) {
									if (slotFiles.get(selectedIndex).length() != 0)
										new File(engine.getSavePath(slotFiles.get(selectedIndex))).delete();
									new File(name + ".new").renameTo(new File(name));
									GameUtils.showMessage(R.string.msg_game_saved);
								}
							}
						}
					}
				})
				
				.setNegativeButton(R.string.dlg_cancel, null)
				
				.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (getDialog() != null)
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		ScreenTracker.track(GameCallbacks.screen);

		GameUtils.fillSlots(getActivity(), slotLabels, slotFiles, false);
		adapter.notifyDataSetChanged();
		
		// Defaults to the first row, matching the checked item passed to setSingleChoiceItems,
		// then takes the list view's checked position when the list exists.
		selectedIndex = 0;
		if (getDialog() instanceof AlertDialog) {
			AlertDialog dialog = (AlertDialog)getDialog();
			if (dialog.getListView() != null) {
				selectedIndex = dialog.getListView().getCheckedItemPosition();
			}
		}
	}
}
