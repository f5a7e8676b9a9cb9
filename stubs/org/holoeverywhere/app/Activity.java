// Stand-in for HoloEverywhere's Activity (the library is not served): a support FragmentActivity
// whose action bar is the platform one, seen through a_2.
package org.holoeverywhere.app;

import android.support.v4.app.FragmentActivity;

import a.a.a.a.a_2;

public class Activity extends FragmentActivity {
    public a_2 getSupportActionBar() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
