/*
 * Drives the store screen. openStore takes the application's shared GameProfile and opens the
 * store, tab() switches tabs through the action bar, and row and clickItem read and click rows of
 * the current list. Each row shows a state taken from the profile; clicking an unowned priced item
 * opens the no-credits dialog, owned items open info or option dialogs, and the Earn tab's free
 * item opens a page. Changes are checked in memory and by loading a second GameProfile from the
 * same path.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.dialog.DifficultyDialog;
import zame.game.dialog.NoCreditsDialog;
import zame.game.dialog.OnOffDialog;
import zame.game.dialog.StoreItemDialog;
import zame.game.store.GameProfile;

public class StoreTest extends AppTest {
    protected GameProfile profile;
    protected ListView list;

    /**
     * Sets profile and list for the other helpers, so each test calls it first.
     */
    protected void openStore() {
        profile = MyApplication.self.profile;
        click(R.id.store);
        list = (ListView)activity.findViewById(R.id.items);
    }

    protected void tab(int index) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(index));
        idle();
    }

    protected String row(int position, int id) {
        // getView with a null convertView builds a new row, so it shows the state at the time of
        // the call.
        return ((TextView)list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected void clickItem(int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void tabsListTheirRowsWithStateAndCredits() {
        openStore();
        ActionBar bar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(4, bar.getTabCount());
        assertEquals("Earn", bar.getTabAt(3).getText().toString());
        assertEquals("Credits: 0", ((TextView)activity.findViewById(R.id.credits)).getText().toString());
        // Tab 0 lists three episodes: one free, one at 200 credits, one locked.
        assertEquals(3, list.getCount());
        assertEquals("Episode 1: The Crypt", row(0, R.id.name));
        assertEquals("Free", row(0, R.id.state));
        assertEquals("200 credits", row(1, R.id.state));
        assertEquals("Locked", row(2, R.id.state));

        tab(2);
        assertEquals(1, list.getCount());
        assertEquals("Weapon pack", row(0, R.id.name));
        // Leaving the store puts the action bar back to standard navigation.
        click(R.id.back);
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
    }

    @Test
    public void lockedDoesNothingUnownedOpensNoCredits() {
        openStore();
        // A locked row opens nothing.
        clickItem(2);
        assertNull(dialog(NoCreditsDialog.class));

        clickItem(1);
        String message = shadowOf(alert(NoCreditsDialog.class)).getMessage().toString();
        assertTrue(message, message.contains("Episode 2: The Mines") && message.contains("costs 200 credits, you have 0"));
        // OK in the no-credits dialog switches to tab 3, the Earn tab.
        ok(NoCreditsDialog.class);
        assertEquals(3, activity.storeFragment.selectedTab);
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals("Like us on Facebook", row(0, R.id.name));
    }

    @Test
    public void ownedItemsOpenTheirDialogs() {
        openStore();
        // Marked as bought directly: option 1 is the second episode on tab 0, and options 7 and 8
        // sit at rows 1 and 2 of tab 1.
        profile.options[1].purchased = true;
        profile.options[3].purchased = true;
        profile.options[7].purchased = true;
        profile.options[8].purchased = true;
        profile.options[9].purchased = true;
        clickItem(1);
        assertEquals("The abandoned mines and what dug them.", ((TextView)alert(StoreItemDialog.class).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, alert(StoreItemDialog.class).findViewById(R.id.image).getVisibility());
        ok(StoreItemDialog.class);
        assertEquals("Owned", row(1, R.id.state));

        tab(2);
        clickItem(0);
        assertTrue(((TextView)alert(StoreItemDialog.class).findViewById(R.id.text)).getText().toString().startsWith("Weapon pack\n"));
        ok(StoreItemDialog.class);

        tab(1);
        clickItem(1);
        ((RadioButton)alert(DifficultyDialog.class).findViewById(R.id.difficulty_hard)).setChecked(true);
        ok(DifficultyDialog.class);
        // Choosing "hard" stores 2.
        assertEquals(2, profile.options[7].value);

        clickItem(2);
        ((RadioButton)alert(OnOffDialog.class).findViewById(R.id.state_enabled)).setChecked(true);
        ok(OnOffDialog.class);
        assertEquals(1, profile.options[8].value);

        // The activity is paused before the stored profile is read back.
        controller.pause();
        GameProfile saved = new GameProfile(profile.path);
        saved.loadState(saved.path);
        assertEquals(2, saved.options[7].value);
        assertEquals(1, saved.options[8].value);
        assertTrue(saved.isPurchased(9));
    }

    @Test
    public void unpurchasedOptionKeepsItsValue() {
        openStore();
        profile.options[7].purchased = true;
        tab(1);
        clickItem(1);
        // The purchase is revoked while the dialog is open, so OK must leave the value at 0.
        profile.options[7].purchased = false;
        ((RadioButton)alert(DifficultyDialog.class).findViewById(R.id.difficulty_ultimate)).setChecked(true);
        ok(DifficultyDialog.class);
        assertEquals(0, profile.options[7].value);
    }

    @Test
    public void freeItemOpensPageAndGrantsItselfOnce() {
        openStore();
        tab(3);
        clickItem(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Opening the page also marks option 10 as bought and stores it, and a second click then
        // opens no page.
        assertTrue(profile.isPurchased(10));
        GameProfile saved = new GameProfile(profile.path);
        saved.loadState(saved.path);
        assertTrue(saved.isPurchased(10));

        clickItem(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void profileUpdateRefreshesOpenStore() {
        openStore();
        // With score 1250 and option 1 owned, update() gives 12 credits, and the open store
        // updates its header and row 1 after idle.
        profile.score = 1250;
        profile.options[1].purchased = true;
        profile.update();
        idle();
        assertEquals(12, profile.credits);
        assertEquals("Credits: 12", ((TextView)activity.findViewById(R.id.credits)).getText().toString());
        // The list is measured and laid out so getChildAt returns the shown rows and not new ones.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Owned", ((TextView)list.getChildAt(1).findViewById(R.id.state)).getText().toString());
    }
}
