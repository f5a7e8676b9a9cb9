package zame.game;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.io.File;

import org.holoeverywhere.app.Activity;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.core.EventTracker;
import zame.game.core.GameCallbacks;
import zame.game.dialog.Dialogs;
import zame.game.engine.GameEngine;
import zame.game.fragments.BaseFragment;
import zame.game.fragments.GameFragment;
import zame.game.fragments.MenuFragment;
import zame.game.fragments.SelectEpisodeFragment;
import zame.game.fragments.StoreFragment;
import zame.game.fragments.TabCallbacks;

/**
 * The one activity: its screens are fragments shown one at a time in R.id.container. The game in
 * progress is kept in the instant save while no game screen shows.
 */
public class MainActivity extends Activity {
    public EventTracker tracker;
    public SoundManager soundManager;
    public GameEngine engine;
    public Dialogs dialogs;

    public final MenuFragment menuFragment = new MenuFragment();
    public final GameFragment gameFragment = new GameFragment();
    public final StoreFragment storeFragment = new StoreFragment();
    public final SelectEpisodeFragment selectEpisodeFragment = new SelectEpisodeFragment();

    protected BaseFragment currentFragment;
    protected boolean inGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the screens are made anew rather than restored
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        tracker = EventTracker.create(false);
        soundManager = new SoundManager(this);
        engine = new GameEngine(this);
        dialogs = new Dialogs(this);

        engine.resetGame();
        if (hasSavedGame())
            loadState(engine.instantName);

        showFragment(menuFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundManager.setPlaylist(null);
        engine.profile.save();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && currentFragment == gameFragment) {
            gameFragment.showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the current screen down and brings fragment up in its place. A fragment with tabs
     * then gets the action bar in tab mode and makes its tabs.
     */
    public void showFragment(BaseFragment fragment) {
        if (fragment == currentFragment)
            return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null)
            transaction.detach(currentFragment);
        if (fragment.isDetached())
            transaction.attach(fragment);
        else
            transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        ActionBar bar = getActionBar();
        bar.removeAllTabs();
        if (fragment instanceof TabCallbacks) {
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            ((TabCallbacks)fragment).onCreateTabs(bar);
        } else {
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

        if (currentFragment != null)
            currentFragment.onVisibilityChanged(false);
        currentFragment = fragment;
        inGame |= fragment == gameFragment;
        GameCallbacks.screen = fragment.getClass().getSimpleName();
        fragment.onVisibilityChanged(true);
    }

    /**
     * True once a game has been started, continued or loaded in this run.
     */
    public boolean isInGame() {
        return inGame;
    }

    public boolean canSaveGame() {
        return inGame && !engine.state.finished;
    }

    public boolean hasSavedGame() {
        return new File(engine.getSavePath(engine.instantName)).exists();
    }

    /**
     * An empty name starts a new game, another loads that save; then the game screen shows. A
     * save that can't be loaded leaves the screen as it is.
     */
    public void loadGame(String name) {
        if (name.length() == 0)
            engine.resetGame();
        else if (!loadState(name))
            return;
        showFragment(gameFragment);
    }

    public void continueGame() {
        loadGame(hasSavedGame() ? engine.instantName : "");
    }

    protected boolean loadState(String name) {
        if (engine.state.loadState(name) != 0)
            return false;
        engine.weapons.select(engine.state.mode);
        return true;
    }
}
