/*
 * Connects each button in BUTTONS to one click handler. The handler plays a sound, then looks at
 * the view id and does one of three things: switches the activity's fragment, shows a dialog, or
 * starts the options activity. Ids that match no branch only play the sound.
 */
package zame.game.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.OptionsActivity;
import zame.game.dialog.LoadGameDialog;
import zame.game.dialog.RestartGameDialog;
import zame.game.dialog.SaveGameDialog;
import zame.game.dialog.ShareDialog;

/**
 * The main menu: one button per screen.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id must exist in fragment_menu. Otherwise findViewById returns null and setting the
     * listener throws NullPointerException.
     */
    protected static final int[] BUTTONS = {R.id.play, R.id.new_game, R.id.load, R.id.save, R.id.store, R.id.share, R.id.options};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        for (int id : BUTTONS)
            view.findViewById(id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The sound plays before the click is dispatched, for every button.
        activity.soundManager.playSound(0);
        int id = v.getId();
        // Play and store swap screens through activity.showFragment. New game, load, save and
        // share open dialogs on this fragment's manager, and options opens a separate activity.
        if (id == R.id.play)
            activity.showFragment(activity.selectEpisodeFragment);
        else if (id == R.id.new_game)
            RestartGameDialog.newInstance().show(getFragmentManager());
        else if (id == R.id.load)
            LoadGameDialog.newInstance().show(getFragmentManager());
        else if (id == R.id.save)
            SaveGameDialog.newInstance().show(getFragmentManager());
        else if (id == R.id.store)
            activity.showFragment(activity.storeFragment);
        else if (id == R.id.share)
            ShareDialog.newInstance().show(getFragmentManager());
        else if (id == R.id.options)
            startActivity(new Intent(activity, OptionsActivity.class));
    }
}
