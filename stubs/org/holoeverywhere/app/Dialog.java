// Stand-in for HoloEverywhere's Dialog (the library is not served): the platform AlertDialog, so
// that the stand-in AlertDialog below is both.
package org.holoeverywhere.app;

import android.content.Context;

public class Dialog extends android.app.AlertDialog {
    protected Dialog(Context context) {
        super(context);
    }
}
