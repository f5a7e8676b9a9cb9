/*
 * Shows the engine's GL surface, with the activity's engine as its renderer, and ties the game to
 * the fragment's lifecycle. Resuming reloads the engine config from preferences and sets playing.
 * Pausing clears playing and saves the state under the engine's instantName.
 */
package zame.game.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MyApplication;
import zame.game.dialog.WeaponMenuDialog;

/**
 * The game screen: the engine draws it, and its Menu button (or the menu key) opens the in-game
 * menu. Leaving it keeps the game in the instant save.
 */
public class GameFragment extends BaseFragment {
    protected GLSurfaceView surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        surface = (GLSurfaceView)view.findViewById(R.id.surface);
        // A GLSurfaceView accepts setRenderer only once, which holds here because each
        // onCreateView inflates a new surface.
        surface.setRenderer(activity.engine);
        view.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // GLSurfaceView needs the host's resume and pause forwarded so that its GL thread resumes
        // and pauses with the screen.
        surface.onResume();
        // Reloading on every resume lets preference changes made in other screens take effect when
        // play continues.
        activity.engine.config.reload(MyApplication.self.getPreferences());
        activity.engine.playing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        surface.onPause();
        activity.engine.playing = false;
        // This saves on every pause, so the instant save holds the latest state whenever the
        // screen is left or hidden.
        activity.engine.state.saveState(activity.engine.instantName);
    }

    public void showMenu() {
        WeaponMenuDialog.newInstance().show(activity.getSupportFragmentManager());
    }
}
