/*
 * Keeps the running application in a static field, together with the player's profile loaded at
 * startup. GameUtils.showMessage and GameEngine reach the application through self, which stays
 * null until onCreate runs.
 */
package zame.game;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import zame.game.store.GameProfile;

public class MyApplication extends Application {
    public static MyApplication self;

    public GameProfile profile;

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        // The profile file is named profile and lives in the app's private files folder.
        profile = new GameProfile(new File(getFilesDir(), "profile").getPath());
        profile.loadState(profile.path);
    }

    /**
     * The manifest's version code.
     */
    public int getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GameUtils.handleException(e);
            // Returns 0 when the package info can't be found.
            return 0;
        }
    }

    public LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(this);
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
