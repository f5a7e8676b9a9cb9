/*
 * Shows the options screen built from the preferences XML. Its ControlsType value is what
 * GameConfig.reload reads.
 */
package zame.game;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import org.zamedev.gloomydungeons2.fullnfree.R;

public class OptionsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
