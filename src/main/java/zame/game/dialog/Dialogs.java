package zame.game.dialog;

import com.zeemote.ControllerUi;

import zame.game.MainActivity;

/**
 * Dialogs that the in-game menu opens once it has closed itself.
 */
public class Dialogs {
    protected final MainActivity activity;
    public final ControllerUi zeemote;

    public Dialogs(MainActivity activity) {
        this.activity = activity;
        zeemote = new ControllerUi(activity);
    }

    public void showGameCode() {
        CodeDialog.newInstance().show(activity.getSupportFragmentManager());
    }
}
