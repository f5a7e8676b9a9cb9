/*
 * Drives the game screen of the activity that AppTest sets up. startGame begins a new game through
 * the menu and the restart dialog, gives two texture slots known ids, and sizes the surface. Each
 * test then draws frames, opens the weapon menu or presses its buttons. GL calls go to a GL10
 * proxy that records texture binds and element draws and nothing else, so the heads-up display can
 * be checked as a list of "texture:quads" entries. The proxy and the assertions share the `drawn`
 * list and `bound` field, so a test clears `drawn` before each further frame it checks on its own.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.dialog.CodeDialog;
import zame.game.dialog.RestartGameDialog;
import zame.game.dialog.WeaponMenuDialog;
import zame.game.engine.Controls;
import zame.game.engine.GameEngine;
import zame.game.store.GameProfile;

public class GameScreenTest extends AppTest {
    /** The textures bound and the quads drawn with each, as "texture:quads". */
    protected final List<String> drawn = new ArrayList<String>();
    /**
     * Last texture id passed to glBindTexture; the proxy tags every later draw with it until the
     * next bind.
     */
    protected int bound;

    /**
     * Proxy standing in for GL10; apart from the two recorded calls, every method does nothing and
     * returns null.
     */
    protected final GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
        if (method.getName().equals("glBindTexture"))
            bound = (Integer)args[1];
        else if (method.getName().equals("glDrawElements"))
            drawn.add(bound + ":" + (Integer)args[1] / 6);
        return null;
    });

    protected GameEngine startGame() {
        click(R.id.new_game);
        ok(RestartGameDialog.class);
        GameEngine engine = activity.engine;
        // Slots 0 and 45 get ids 1 and 2, so the "1:" and "2:" entries show which of the two
        // textures a draw used.
        engine.codec.textures[0] = 1;
        engine.codec.textures[45] = 2;
        // The surface must be sized before the first onDrawFrame.
        engine.onSurfaceChanged(gl, 800, 480);
        return engine;
    }

    protected Gallery openMenu() {
        click(R.id.menu);
        return (Gallery)alert(WeaponMenuDialog.class).findViewById(R.id.gallery);
    }

    @Test
    public void frameDrawsHudForTheState() {
        GameEngine engine = startGame();
        engine.onDrawFrame(gl);
        // health, kills, ammo icons; then "100", "0", "50"
        assertEquals("[1:3, 2:6]", drawn.toString());

        drawn.clear();
        // Second frame: 5 quads on texture 2 match the digits of "100" and "12", 3 plus 2.
        engine.weapons.select(0);
        engine.state.stage = 5;
        engine.state.kills = 12;
        engine.onDrawFrame(gl);
        // health, kills and two stage flags; the hand has no ammo counter
        assertEquals("[1:4, 2:5]", drawn.toString());
    }

    @Test
    public void menuKeyAndButtonOpenWeaponMenu() {
        startGame();
        // The hardware menu key must open the same dialog as the on-screen button; idle() runs the
        // posted work before the check.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        assertTrue(alert(WeaponMenuDialog.class).isShowing());
        // Closed and idled so the button path below opens its own dialog.
        alert(WeaponMenuDialog.class).dismiss();
        idle();
        assertTrue(openMenu().isShown());
    }

    @Test
    public void galleryGreysUnownedAndSelectsOwned() {
        GameEngine engine = startGame();
        Gallery gallery = openMenu();
        // Ten weapon entries; a new game starts on entry 1, and the info view shows that weapon's
        // description.
        assertEquals(10, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(Controls.weaponParams[1].description, ((TextView)alert(WeaponMenuDialog.class).findViewById(R.id.info)).getText().toString());
        // Owned weapons draw with no colour filter and unowned ones with a filter; at a new game
        // entry 0 is owned and entry 2 is not.
        assertNull(((ImageView)gallery.getAdapter().getView(0, null, gallery)).getDrawable().getColorFilter());
        assertNotNull(((ImageView)gallery.getAdapter().getView(2, null, gallery)).getDrawable().getColorFilter());

        // Clicking an unowned weapon keeps the dialog open and leaves state.mode at 1.
        gallery.performItemClick(null, 2, 2);
        idle();
        assertTrue(alert(WeaponMenuDialog.class).isShowing());
        assertEquals(1, engine.state.mode);

        // Clicking an owned weapon closes the dialog, sets mode 0 and raises weaponChanged; the
        // selection index then reads -1.
        gallery.performItemClick(null, 0, 0);
        idle();
        assertNull(dialog(WeaponMenuDialog.class));
        assertEquals(0, engine.state.mode);
        assertEquals(-1, engine.weapons.selection.index);
        assertTrue(engine.weaponChanged);
    }

    @Test
    public void menuButtonsExitEnterCodeAndUpgrade() {
        GameEngine engine = startGame();
        openMenu();
        // The neutral button opens the code dialog, and the text confirmed there ends up in
        // engine.codes.code.
        press(WeaponMenuDialog.class, DialogInterface.BUTTON_NEUTRAL);
        ((EditText)alert(CodeDialog.class).findViewById(R.id.code)).setText("IDDQD");
        ok(CodeDialog.class);
        assertEquals("IDDQD", engine.codes.code);

        openMenu();
        // The negative button switches to the store on tab 1, and the action bar's selected tab
        // follows.
        press(WeaponMenuDialog.class, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.storeFragment, activity.currentFragment);
        assertEquals(1, activity.storeFragment.selectedTab);
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());

        // The store switch left the game screen, so it is shown again before the next menu.
        activity.showFragment(activity.gameFragment);
        openMenu();
        // The positive button ends play: menu screen, menuRequested set, playing cleared.
        ok(WeaponMenuDialog.class);
        assertEquals(activity.menuFragment, activity.currentFragment);
        assertTrue(engine.menuRequested);
        assertFalse(engine.playing);
    }

    @Test
    public void zeemoteButtonShowsForControlsType2() {
        startGame();
        // With default preferences the zeemote button is gone.
        assertEquals(View.GONE, openMenu().getRootView().findViewById(R.id.zeemote).getVisibility());
        alert(WeaponMenuDialog.class).dismiss();
        // The preference is written while away from the game screen and read when that screen
        // shows again.
        activity.showFragment(activity.menuFragment);

        // commit() writes synchronously, so the value is stored before the game screen is shown.
        MyApplication.self.getPreferences().edit().putString("ControlsType", "2").commit();
        activity.showFragment(activity.gameFragment);
        View zeemote = openMenu().getRootView().findViewById(R.id.zeemote);
        assertEquals(View.VISIBLE, zeemote.getVisibility());
        // The zeemote button closes the weapon menu and opens a different alert.
        zeemote.performClick();
        idle();
        assertNull(dialog(WeaponMenuDialog.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void reachedGoalCompletesOnce() {
        GameEngine engine = startGame();
        // Goal 0 at 100 completes on the next frame, with a toast, the goal sound and the profile
        // flag.
        engine.state.goalProgress[0] = 100;
        engine.onDrawFrame(gl);
        idle();
        assertTrue(engine.profile.completedGoals[0]);
        assertFalse(engine.profile.completedGoals[1]);
        assertEquals("Goal reached: 100 monsters killed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(engine.soundManager.soundPool).wasResourcePlayed(R.raw.goal));

        // A second profile loaded from the same path shows that the completion reached storage and
        // was not only held in memory.
        GameProfile saved = new GameProfile(engine.profile.path);
        saved.loadState(saved.path);
        assertTrue(saved.completedGoals[0]);

        // With the goal still at 100, another frame must not complete it again, so the toast count
        // stays at one.
        engine.onDrawFrame(gl);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
