package zame.game.fragments;

import a.a.a.a.a_2;

/**
 * A screen that puts its tabs into the action bar when it is shown.
 */
public interface TabCallbacks {
    void onCreateTabs(a_2 bar);
}
