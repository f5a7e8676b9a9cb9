/*
 * Clicks each main-menu button and checks where it leads. The play and store buttons switch
 * screens, and back must return to the menu. Four buttons open dialogs that are checked, dismissed
 * and idled in turn. The options button starts a separate activity while the menu's button stays
 * visible.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.dialog.LoadGameDialog;
import zame.game.dialog.RestartGameDialog;
import zame.game.dialog.SaveGameDialog;
import zame.game.dialog.ShareDialog;

public class MenuTest extends AppTest {
    protected void back() {
        click(R.id.back);
        assertEquals(activity.menuFragment, activity.currentFragment);
    }

    @Test
    public void eachButtonOpensItsScreen() {
        click(R.id.play);
        assertEquals(activity.selectEpisodeFragment, activity.currentFragment);
        back();
        click(R.id.store);
        assertEquals(activity.storeFragment, activity.currentFragment);
        back();

        // Pairs of button id and the dialog class it must show.
        Object[][] dialogs = {{R.id.new_game, RestartGameDialog.class}, {R.id.load, LoadGameDialog.class}, {R.id.save, SaveGameDialog.class}, {R.id.share, ShareDialog.class}};
        for (Object[] d : dialogs) {
            click((Integer)d[0]);
            assertEquals(true, alert((Class)d[1]).isShowing());
            // the window's callback is wrapped so that focus changes reach the game callbacks
            assertNotSame(alert((Class)d[1]), alert((Class)d[1]).getWindow().getCallback());
            alert((Class)d[1]).dismiss();
            idle();
        }

        click(R.id.options);
        assertEquals(OptionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.options).getVisibility());
    }
}
