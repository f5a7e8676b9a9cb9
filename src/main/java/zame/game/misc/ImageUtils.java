package zame.game.misc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * The play screen's episode maps: an episode's levels as markers on a path.
 */
public class ImageUtils {
    public static final int MAP_WIDTH = 320;
    public static final int MAP_HEIGHT = 200;

    /**
     * The marker images: a level passed, the current one, one still ahead.
     */
    public static class BitmapHelper {
        public final Bitmap passed, current, ahead;

        public BitmapHelper(Resources res) {
            passed = BitmapFactory.decodeResource(res, R.drawable.map_passed);
            current = BitmapFactory.decodeResource(res, R.drawable.map_current);
            ahead = BitmapFactory.decodeResource(res, R.drawable.map_level);
        }
    }

    /**
     * Where each level's marker stands.
     */
    public static class EpisodeMap {
        public final int[] x, y;

        public EpisodeMap(int levels) {
            x = new int[levels];
            y = new int[levels];
        }
    }

    /**
     * Spreads the levels evenly from left to right, in a zigzag that starts up on even episodes
     * and down on odd ones.
     */
    public static EpisodeMap createEpisodeMap(int episode, int levelsInEpisode) {
        EpisodeMap map = new EpisodeMap(levelsInEpisode);
        for (int i = 0; i < levelsInEpisode; i++) {
            map.x[i] = MAP_WIDTH * (2 * i + 1) / (2 * levelsInEpisode);
            map.y[i] = ((i + episode) % 2 == 0) ? MAP_HEIGHT / 3 : MAP_HEIGHT * 2 / 3;
        }
        return map;
    }

    /**
     * Draws the path and the markers: the levels before index passed, the one at index current.
     */
    public static Bitmap renderMap(EpisodeMap map, int index, BitmapHelper helper) {
        Bitmap bitmap = Bitmap.createBitmap(MAP_WIDTH, MAP_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 45, 30));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(150, 120, 80));
        paint.setStrokeWidth(4.0f);
        for (int i = 1; i < map.x.length; i++)
            canvas.drawLine(map.x[i - 1], map.y[i - 1], map.x[i], map.y[i], paint);
        for (int i = 0; i < map.x.length; i++) {
            Bitmap marker = i < index ? helper.passed : (i == index ? helper.current : helper.ahead);
            canvas.drawBitmap(marker, map.x[i] - marker.getWidth() / 2, map.y[i] - marker.getHeight() / 2, null);
        }
        return bitmap;
    }
}
