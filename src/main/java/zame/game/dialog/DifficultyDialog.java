/*
 * Shows the difficulty stored in option 7 of the application-wide profile as one of five radio
 * buttons and, on OK, writes the checked choice back. Stored values and buttons map the same way
 * in both directions: 3 newbie, 1 easy, 0 normal, 2 hard, 4 ultimate.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.MyApplication;
import zame.game.core.GameCallbacks;
import zame.game.store.GameOption;
import zame.game.store.GameProfile;

public class DifficultyDialog extends BaseDialog {

    protected MainActivity activity;
    protected GameProfile profile;

    public static DifficultyDialog newInstance() {
        return new DifficultyDialog();
    }

    @Override
    public int getFlags() {
        return 2048;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        // The profile comes from MyApplication.self rather than the activity, so the OK listener
        // writes into that shared profile object.
        profile = MyApplication.self.profile;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the OK listener can still read which button is checked after this method
        // returns.
        final RadioButton newbie, easy, normal, hard, ultimate;

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_change_difficulty, null);

        newbie = (RadioButton) view.findViewById(R.id.difficulty_newbie);
        easy = (RadioButton) view.findViewById(R.id.difficulty_easy);
        normal = (RadioButton) view.findViewById(R.id.difficulty_normal);
        hard = (RadioButton) view.findViewById(R.id.difficulty_hard);
        ultimate = (RadioButton) view.findViewById(R.id.difficulty_ultimate);

        // Any value other than 1 to 4 falls through to normal, so a stored 0 and any unknown value
        // both show as normal. Saving with normal then writes 0, so a stored 7, for example,
        // becomes 0 after OK.
        GameOption[] options = profile.options;

        // option 7 holds the difficulty
        if (options[7].value == 3)
            newbie.setChecked(true);
        else if (options[7].value == 1)
            easy.setChecked(true);
        else if (options[7].value == 2)
            hard.setChecked(true);
        else if (options[7].value == 4)
            ultimate.setChecked(true);
        else
            normal.setChecked(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dlg_difficulty_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The choice is written only when isPurchased(7) is true; otherwise OK closes the
                // dialog without changing the option, just as Cancel does.
                if (profile.isPurchased(7)) {
                    if (newbie.isChecked())
                        profile.options[7].value = 3;
                    else if (easy.isChecked())
                        profile.options[7].value = 1;
                    else if (hard.isChecked())
                        profile.options[7].value = 2;
                    else if (ultimate.isChecked())
                        profile.options[7].value = 4;
                    else
                        profile.options[7].value = 0;
                }
            }
        });
        builder.setNegativeButton(R.string.dlg_cancel, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        settings.apply(GameCallbacks.defaultState);
    }
}
