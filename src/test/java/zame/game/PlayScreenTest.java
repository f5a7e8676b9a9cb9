/*
 * Tests the episode screen reached through the play button, the share dialog, screen rotation and
 * the AbsoluteLayout class. Without a game the episode screen shows the tutorial and zero stats;
 * after a game has started it shows that game's episode and formatted stats, and its two map
 * images alternate on a timer. Other tests render an episode map bitmap, use the share list with
 * and without an activity to take the intent, and place views by offsets and percentages in an
 * 800x480 box.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.core.GameCallbacks;
import zame.game.dialog.RestartGameDialog;
import zame.game.dialog.ShareDialog;
import zame.game.libs.AbsoluteLayout;
import zame.game.misc.ImageUtils;

public class PlayScreenTest extends AppTest {
    protected String text(int id) {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playScreenShowsTutorialWithoutGameAndStatsWithOne() {
        click(R.id.play);
        assertEquals("Tutorial", text(R.id.episode));
        // Time is shown as minutes:seconds, so 65000 ms below reads 1:05.
        assertEquals("Kills: 0\nItems: 0\nSecrets: 0\nTime: 0:00", text(R.id.info));
        // An identity check: the playing list must be the menu playlist constant itself.
        assertTrue(GameCallbacks.MENU_PLAYLIST == activity.soundManager.playlist);
        click(R.id.back);

        click(R.id.new_game);
        ok(RestartGameDialog.class);
        // A level name starting "e02" makes the screen show episode 2.
        activity.engine.state.levelName = "e02m01";
        activity.engine.state.kills = 3;
        activity.engine.state.pickedItems = 4;
        activity.engine.state.foundSecrets = 2;
        activity.engine.state.timeSpent = 65000;
        activity.showFragment(activity.menuFragment);
        click(R.id.play);
        assertEquals("Episode 2: The Mines", text(R.id.episode));
        assertEquals("Kills: 3\nItems: 4\nSecrets: 2\nTime: 1:05", text(R.id.info));

        // Tapping the map image enters the game.
        click(R.id.image_1);
        assertEquals(activity.gameFragment, activity.currentFragment);
    }

    @Test
    public void mapFramesAlternateWhileShown() throws Exception {
        click(R.id.play);
        View second = activity.findViewById(R.id.image_2);
        assertEquals(View.INVISIBLE, second.getVisibility());
        // Polls up to 40 times, 50 ms apart (2 s in all), running posted work each time, until the
        // second frame shows.
        for (int i = 0; i < 40 && second.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.VISIBLE, second.getVisibility());
        // After leaving, the second image is expected to still be VISIBLE 600 ms later.
        click(R.id.back);
        Thread.sleep(600);
        idle();
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void episodeMapMarksPassedAndCurrentLevels() {
        // Rendered with 1 as the current level, point 0 is green, point 1 yellow and point 2 grey;
        // x and y hold each point's pixel.
        ImageUtils.EpisodeMap map = ImageUtils.createEpisodeMap(1, 3);
        Bitmap bitmap = ImageUtils.renderMap(map, 1, new ImageUtils.BitmapHelper(activity.getResources()));
        assertEquals(Color.rgb(40, 200, 40), bitmap.getPixel(map.x[0], map.y[0]));
        assertEquals(Color.rgb(255, 210, 0), bitmap.getPixel(map.x[1], map.y[1]));
        assertEquals(Color.rgb(120, 120, 120), bitmap.getPixel(map.x[2], map.y[2]));
    }

    @Test
    public void shareStartsEachServiceAndSurvivesOneMissing() {
        click(R.id.share);
        // Four services with VK last; row 1 starts a tweet intent on twitter.com.
        assertEquals(4, alert(ShareDialog.class).getListView().getCount());
        assertEquals("VK", alert(ShareDialog.class).getListView().getAdapter().getItem(3).toString());
        clickRow(ShareDialog.class, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://twitter.com/intent/tweet?text=Gloomy"));

        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, so row 0 takes the missing-service path and the dialog must still close.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.share);
        clickRow(ShareDialog.class, 0);
        assertNull(dialog(ShareDialog.class));
    }

    @Test
    public void rotateScreenTurnsUiAndMirrorsTouches() {
        // The options screen must offer both preferences that the tests change.
        PreferenceActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        assertNotNull(options.findPreference("RotateScreen"));
        assertNotNull(options.findPreference("ControlsType"));

        MyApplication.self.getPreferences().edit().putBoolean("RotateScreen", true).commit();
        ViewGroup root = (ViewGroup)activity.findViewById(R.id.root);
        // A focus change makes the root apply RotateScreen, which sets a layout animation.
        root.onWindowFocusChanged(true);
        assertNotNull(root.getLayoutAnimation());
        final float[] seen = new float[2];
        ((ViewGroup)root.getChildAt(0)).removeAllViews();
        root.getChildAt(0).setOnTouchListener((v, event) -> {
            seen[0] = event.getX();
            seen[1] = event.getY();
            return true;
        });
        // A touch at (10, 20) arrives as (width - 11, height - 21), so each coordinate c becomes
        // size - 1 - c.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals(root.getWidth() - 11, seen[0], 0.0f);
        assertEquals(root.getHeight() - 21, seen[1], 0.0f);
    }

    @Test
    public void absoluteLayoutPlacesByOffsetsAndPercents() {
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        layout.setPadding(10, 10, 10, 10);
        View[] views = new View[4];
        AbsoluteLayout.AbsoluteLayoutParams[] params = {
                new AbsoluteLayout.AbsoluteLayoutParams(100, 50, 0, 20),
                new AbsoluteLayout.AbsoluteLayoutParams(100, 50, 30, 0),
                new AbsoluteLayout.AbsoluteLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000, 0, 0),
                new AbsoluteLayout.AbsoluteLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0),
        };
        params[0].leftPercent = 0.5f;
        params[1].centerYPercent = 0.5f;
        params[2].rightPercent = 1.0f;
        params[3].widthPercent = 0.25f;
        params[3].centerXPercent = 0.5f;
        params[3].bottomPercent = 1.0f;
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(activity);
            layout.addView(views[i], params[i]);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 800, 480);

        // Rows are left, top, width and height; view 1 sits at left 40, the 10 px padding plus its
        // x offset of 30, view 3 is 200 wide, a quarter of 800, and view 2's 2000 px height ends
        // up as 460, the height inside the padding.
        int[][] expected = {{410, 30, 100, 50}, {40, 225, 100, 50}, {30, 10, 780, 460}, {310, 30, 200, 460}};
        for (int i = 0; i < views.length; i++)
            assertEquals("view " + i, java.util.Arrays.toString(expected[i]),
                    java.util.Arrays.toString(new int[] {views[i].getLeft(), views[i].getTop(), views[i].getWidth(), views[i].getHeight()}));
    }
}
