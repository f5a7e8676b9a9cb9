package zame.game.engine;

import android.content.SharedPreferences;

/**
 * Settings that the game reads from the options screen.
 */
public class GameConfig {
    /** The ControlsType preference; 2 is the Zeemote controller. */
    public int controlsType;

    public void reload(SharedPreferences preferences) {
        controlsType = Integer.parseInt(preferences.getString("ControlsType", "0"));
    }
}
