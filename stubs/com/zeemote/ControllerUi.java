// Stand-in for the Zeemote controller's UI (a Bluetooth game controller, not rebuilt here): showUi()
// opens a plain dialog saying that no controller is connected.
package com.zeemote;

import android.app.AlertDialog;
import android.content.Context;

public class ControllerUi {
    protected final Context context;

    public ControllerUi(Context context) {
        this.context = context;
    }

    public void showUi() {
        new AlertDialog.Builder(context)
                .setTitle("Zeemote")
                .setMessage("No controller connected.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
