/*
 * Holds the player's persistent profile and saves it through StateStore under path: the option
 * flags and values by product index, the score, the credits and the completed goals. update()
 * derives the credits from the score, saves, and broadcasts UPDATED. getLevel turns a level name
 * into a ProfileLevel by parsing it and counting that episode's level assets.
 */
package zame.game.store;

import android.content.Intent;

import java.io.IOException;

import zame.game.GameUtils;
import zame.game.MyApplication;
import zame.game.engine.StateStore;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

/**
 * The player's profile, kept across games: the store's products (options, by product index), the
 * score and the credits it gives, and the goals completed.
 */
public class GameProfile extends StateStore {
    public static final String UPDATED = "local:Profile.updated";
    public static final int OPTIONS = 11;
    public static final int GOALS = 8;
    /**
     * Integer division drops the remainder: a score of 250 gives 2 credits.
     */
    public static final int SCORE_PER_CREDIT = 100;

    public final String path;
    /**
     * A product index must be below OPTIONS; isPurchased throws ArrayIndexOutOfBoundsException
     * otherwise.
     */
    public final GameOption[] options = new GameOption[OPTIONS];
    public boolean[] completedGoals = new boolean[GOALS];
    public int credits, score;

    public GameProfile(String path) {
        this.path = path;
        for (int i = 0; i < OPTIONS; i++)
            options[i] = new GameOption();
    }

    public boolean isPurchased(int index) {
        return options[index].purchased;
    }

    /**
     * Level names are eEEmLL: episode EE from 1 (e00m00 is the tutorial), level LL from 1. The
     * episode's levels are those of its level assets.
     */
    public ProfileLevel getLevel(String name) {
        // For "e02m03", "02" gives episode 1 and "03" gives index 2. For "e00m00", episode is -1
        // and max clamps the index to 0. A name under 6 characters, or with non-digits there,
        // throws.
        int episode = Integer.parseInt(name.substring(1, 3)) - 1;
        int index = Math.max(0, Integer.parseInt(name.substring(4, 6)) - 1);
        int levels = 0;
        try {
            // Assets are counted by the "eEEm" prefix. On an IOException the exception is handled
            // and the count stays where it stopped, 0 if listing failed.
            for (String asset : MyApplication.self.getAssets().list("levels"))
                if (asset.startsWith(name.substring(0, 4)))
                    levels++;
        } catch (IOException e) {
            GameUtils.handleException(e);
        }
        return new ProfileLevel(episode, levels, index);
    }

    public void save() {
        saveState(path);
    }

    /**
     * Recomputes the credits from the score, saves, and tells the open screens.
     */
    public void update() {
        // credits is overwritten on every update, so any value set elsewhere is replaced by the
        // one derived from the score.
        credits = score / SCORE_PER_CREDIT;
        save();
        MyApplication.self.getBroadcastManager().sendBroadcast(new Intent(UPDATED));
    }

    protected @Override int getVersion() {
        return 1;
    }

    protected @Override void advanceStage(int version) {
    }

    public @Override void readFrom(StateReader reader) {
        // Keys 1 to 5 here must match the keys used in writeTo.
        boolean[] purchased = reader.readBooleans(1, OPTIONS);
        int[] values = reader.readInts(2, OPTIONS);
        // All three lengths bound the loop, since a saved array can be shorter than OPTIONS;
        // options past it keep their current values.
        for (int i = 0; i < OPTIONS && i < purchased.length && i < values.length; i++) {
            options[i].purchased = purchased[i];
            options[i].value = values[i];
        }
        score = reader.readInt(3);
        credits = reader.readInt(4);
        // completedGoals is replaced by the saved array, which may not have GOALS entries.
        completedGoals = reader.readBooleans(5, GOALS);
    }

    public @Override void writeTo(StateWriter writer) throws IOException {
        boolean[] purchased = new boolean[OPTIONS];
        int[] values = new int[OPTIONS];
        for (int i = 0; i < OPTIONS; i++) {
            purchased[i] = options[i].purchased;
            values[i] = options[i].value;
        }
        writer.write(1, purchased);
        writer.write(2, values);
        writer.write(3, score);
        writer.write(4, credits);
        writer.write(5, completedGoals);
    }
}
