/*
 * Shows and wires an extra button in the weapon menu layout only when engine.config.controlsType
 * is 2; otherwise the view keeps the state it has in the layout. A click reports the event, closes
 * the given WeaponMenuDialog and calls activity.dialogs.zeemote.showUi().
 */
package zame.game.dialog;

import android.view.View;
import android.view.ViewGroup;

import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.engine.GameEngine;

public class ZeemoteUi {

    public static void setupZeemoteButton(final ViewGroup dialogView, final GameEngine engine, final MainActivity activity, final WeaponMenuDialog dialog) {
        if (engine.config.controlsType == 2) {
            dialogView.findViewById(R.id.zeemote).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.zeemote).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.tracker.send("Stats01", "ZeemoteUi", "", 0L);
                    dialog.dismiss();
                    activity.dialogs.zeemote.showUi();
                }
            });
        }
    }

}
