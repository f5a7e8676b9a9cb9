package zame.game.core;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * What the game's windows report: focus, state and lifecycle. create hands out callbacks that
 * ignore every report, as EventTracker.create hands out a tracker that sends nothing.
 */
public abstract class GameCallbacks {
    public static final WindowState defaultState = new WindowState();
    public static final int[] MENU_PLAYLIST = {R.raw.music_menu};
    /** The screen the player is on, as ScreenTracker reports it. */
    public static String screen = "";

    public boolean pauseFlag;
    /** The flags of the dialogs that froze the game and have not yet unfrozen it. */
    protected int frozenFlags;

    public static GameCallbacks create(boolean async) {
        return new NullGameCallbacks();
    }

    public void setFrozen(boolean frozen, int flags) {
        if (frozen)
            frozenFlags |= flags;
        else
            frozenFlags &= ~flags;
    }

    public void apply(WindowState state) {
        onStateChanged(state);
    }

    public abstract void onPause();

    public abstract void onScale(int size, float coeff);

    public abstract void onStateChanged(WindowState windowState);

    public abstract void onActiveChanged(boolean isActive);

    public abstract void onVisibilityChanged(boolean hasFocus, int vFlags);

    public abstract void onResume();

    public abstract void onLevelChanged(int level);

    public abstract void onStop();

    public abstract void onIndexChanged(int index);
}
