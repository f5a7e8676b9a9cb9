/*
 * Covers new game, the save and load dialogs, and continue, all started from the main menu. Save
 * files sit in GameUtils.getSaveDir with names "slot-N." plus a timestamp; saves() lists only
 * those, sorted, and saveToSlot picks a row of the save dialog and confirms it. The tests check
 * which screen is current and which engine state a save and a load carry over.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.dialog.LoadGameDialog;
import zame.game.dialog.NewGameDialog;
import zame.game.dialog.RestartGameDialog;
import zame.game.dialog.SaveGameDialog;
import zame.game.engine.Controls;

public class SaveLoadTest extends AppTest {
    protected String[] saves() {
        // The prefix filter drops other files in the directory, and sorting gives a fixed order.
        String[] names = GameUtils.getSaveDir(activity).list((dir, name) -> name.startsWith("slot-"));
        Arrays.sort(names);
        return names;
    }

    protected void newGame() {
        click(R.id.new_game);
        ok(RestartGameDialog.class);
    }

    protected void saveToSlot(int slot) {
        click(R.id.save);
        clickRow(SaveGameDialog.class, slot);
        ok(SaveGameDialog.class);
    }

    @Test
    public void newGameResetsAndOpensGameScreen() {
        activity.engine.state.kills = 5;
        activity.engine.state.mode = 3;
        newGame();
        assertEquals(activity.gameFragment, activity.currentFragment);
        assertEquals(0, activity.engine.state.kills);
        assertEquals(1, activity.engine.state.mode);
        assertEquals(Controls.weaponParams[1], activity.engine.weapons.selection);
        assertEquals(50, activity.engine.state.counters[0]);
    }

    @Test
    public void saveWritesSlotAndReplacesItsOlderFile() throws Exception {
        // With no game started, saving writes no file.
        saveToSlot(0);
        assertEquals(0, saves().length);

        newGame();
        activity.showFragment(activity.menuFragment);
        click(R.id.save);
        assertEquals(GameUtils.SLOTS, alert(SaveGameDialog.class).getListView().getCount());
        // Rows are numbered from 1, so row 0 reads "Slot 1".
        assertEquals("Slot 1: empty", alert(SaveGameDialog.class).getListView().getAdapter().getItem(0));
        alert(SaveGameDialog.class).dismiss();
        idle();

        // An empty older file for slot 2 (row 1); saving that slot must leave exactly one
        // non-empty file for it, with a new timestamp.
        new FileOutputStream(activity.engine.getSavePath("slot-2.2020-01-01-10-00")).close();
        saveToSlot(1);
        assertEquals("Game saved", ShadowToast.getTextOfLatestToast());
        String[] saves = saves();
        assertEquals(1, saves.length);
        // The timestamp is year-month-day-hour-minute.
        assertTrue(saves[0].matches("slot-2\\.\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
        assertTrue(new File(activity.engine.getSavePath(saves[0])).length() > 0);
    }

    @Test
    public void loadAsksOverGameInProgressThenLoads() {
        newGame();
        activity.engine.state.kills = 12;
        activity.showFragment(activity.menuFragment);
        saveToSlot(2);
        // Changed after saving, so reading 12 afterwards proves that the load happened.
        activity.engine.state.kills = 3;

        click(R.id.load);
        assertEquals(1, alert(LoadGameDialog.class).getListView().getCount());
        // With a game in progress, loading first asks through NewGameDialog and stays on the menu
        // until confirmed.
        clickRow(LoadGameDialog.class, 0);
        assertEquals(activity.menuFragment, activity.currentFragment);
        ok(NewGameDialog.class);
        assertEquals(activity.gameFragment, activity.currentFragment);
        assertEquals(12, activity.engine.state.kills);

        // A finished game is not asked about: loading goes straight to the game, and the loaded
        // state clears finished.
        activity.engine.state.finished = true;
        activity.showFragment(activity.menuFragment);
        click(R.id.load);
        clickRow(LoadGameDialog.class, 0);
        assertNull(dialog(NewGameDialog.class));
        assertEquals(activity.gameFragment, activity.currentFragment);
        assertFalse(activity.engine.state.finished);
    }

    @Test
    public void brokenSaveShowsMessageAndStays() throws Exception {
        try (FileOutputStream out = new FileOutputStream(activity.engine.getSavePath("slot-1.2020-01-01-10-00"))) {
            // Six bytes that do not make a readable save; loading shows the error toast and stays
            // on the menu.
            out.write(new byte[] {0, 0, 0, 7, 1, 0});
        }
        click(R.id.load);
        clickRow(LoadGameDialog.class, 0);
        assertEquals("Can't load the saved game", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.menuFragment, activity.currentFragment);
    }

    @Test
    public void continueResumesInstantSaveOrStartsNewGame() {
        click(R.id.play);
        // With no game, continue starts a new one, and no saved game exists until the game screen
        // is left.
        click(R.id.kontinue);
        assertEquals(activity.gameFragment, activity.currentFragment);
        assertFalse(activity.hasSavedGame());

        activity.engine.state.kills = 9;
        // Going back to the menu stores the game, and continue later restores kills to 9 after it
        // was set to 0.
        activity.showFragment(activity.menuFragment);
        assertTrue(activity.hasSavedGame());
        activity.engine.state.kills = 0;
        click(R.id.play);
        click(R.id.kontinue);
        assertEquals(9, activity.engine.state.kills);
    }
}
