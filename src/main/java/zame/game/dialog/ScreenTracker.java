/*
 * Reports a screen name as a Screen event through a new EventTracker.
 */
package zame.game.dialog;

import zame.game.core.EventTracker;

public class ScreenTracker {
    public static void track(String screen) {
        EventTracker.create(false).send("Screen", screen, "", 0L);
    }
}
