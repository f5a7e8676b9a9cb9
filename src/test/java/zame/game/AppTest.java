/*
 * Base for Robolectric UI tests. Before each test it brings MainActivity up through setup(), then
 * drains pending fragment transactions and queued main-looper tasks. Each helper drives the UI by
 * clicking a view, pressing an alert button or clicking a list row, then idles, so the next
 * assertion sees the result. Dialogs are found by a fragment tag equal to their class name.
 */
package zame.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the launcher does, and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // setup() runs the activity through create, start, resume and visible, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle() {
        // Transactions run first, so fragments added by the activity exist before queued looper
        // work that may touch them.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T dialog(Class<T> type) {
        // Returns null unless the dialog was shown with its class name as the tag, and alert then
        // throws NullPointerException.
        return (T)activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    protected android.app.AlertDialog alert(Class<? extends DialogFragment> type) {
        return (android.app.AlertDialog)dialog(type).getDialog();
    }

    protected void press(Class<? extends DialogFragment> type, int button) {
        alert(type).getButton(button).performClick();
        idle();
    }

    protected void ok(Class<? extends DialogFragment> type) {
        press(type, DialogInterface.BUTTON_POSITIVE);
    }

    protected void clickRow(Class<? extends DialogFragment> type, int row) {
        ListView list = alert(type).getListView();
        // The row's view is built from the adapter, and the row number is passed as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }
}
