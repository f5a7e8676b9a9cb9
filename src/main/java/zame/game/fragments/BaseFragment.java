package zame.game.fragments;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;

import zame.game.MainActivity;

public class BaseFragment extends Fragment {
    protected MainActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }

    /**
     * Called when MainActivity.showFragment takes this screen down or brings it up.
     */
    public void onVisibilityChanged(boolean visible) {
    }
}
