// Stand-in for HoloEverywhere's Activity (the library is not served): a support FragmentActivity
// whose action bar is the platform one.
package org.holoeverywhere.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class Activity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
