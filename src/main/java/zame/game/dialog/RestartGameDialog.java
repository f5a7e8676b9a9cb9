/*
 * Asks the player to confirm starting a new game; on OK it records a tracker event, resets the
 * engine's game and then shows the game fragment, while Cancel just closes the dialog.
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

public class RestartGameDialog extends BaseDialog {
	protected MainActivity activity;
	
	public static RestartGameDialog newInstance() {
		return new RestartGameDialog();
	}
	
	/**
	 * Each dialog class in this package returns a different single-bit value: 64 here, and 128,
	 * 256, 1024 and 4096 in the others.
	 */
	@Override
	public int getFlags() {
		return 64;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(activity)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.dlg_new_game)
				
				.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The event is sent before resetGame, and the fragment switch happens only
						// after the reset has run.
						activity.tracker.send("Stats01", "RestartPressed", "", 0);
						activity.engine.resetGame();
						activity.showFragment(activity.gameFragment);
					}
				})
				
				.setNegativeButton(R.string.dlg_cancel, null)
				
				.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ScreenTracker.track(GameCallbacks.screen);
	}
}
