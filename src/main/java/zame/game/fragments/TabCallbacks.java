package zame.game.fragments;

import android.app.ActionBar;

/**
 * A screen that puts its tabs into the action bar when it is shown.
 */
public interface TabCallbacks {
    void onCreateTabs(ActionBar bar);
}
