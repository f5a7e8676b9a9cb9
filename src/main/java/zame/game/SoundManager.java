package zame.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.Arrays;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * Plays the sound effects by number (0 a click, 9 a goal reached) and loops the first track of
 * the playlist asked for.
 */
public class SoundManager {
    protected final Context context;
    protected final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    protected final SparseIntArray sounds = new SparseIntArray();
    protected int[] playlist;
    protected MediaPlayer player;

    public SoundManager(Context context) {
        this.context = context;
        sounds.put(0, soundPool.load(context, R.raw.click, 1));
        sounds.put(9, soundPool.load(context, R.raw.goal, 1));
    }

    public void playSound(int sound) {
        int id = sounds.get(sound);
        if (id != 0)
            soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * Null stops the music. Asking again for the playlist that plays changes nothing.
     */
    public void setPlaylist(int[] list) {
        if (Arrays.equals(list, playlist))
            return;
        playlist = list;
        if (player != null) {
            player.release();
            player = null;
        }
        if (list != null && list.length != 0) {
            player = MediaPlayer.create(context, list[0]);
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
    }
}
