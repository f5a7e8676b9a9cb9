/*
 * Shared helpers: logging, dip-to-pixel conversion, listing save slots, copying files, short
 * toasts, starting intents and formatting times. fillSlots reads the folder from getSaveDir and
 * turns its slot-N.date files into parallel lists of labels and file names. copyFile and
 * startIntent report failures through handleException and return false instead of throwing.
 */
package zame.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zamedev.gloomydungeons2.fullnfree.R;

public class GameUtils {
    public static final String TAG = "GloomyDungeons2";
    public static final int SLOTS = 8;

    /**
     * Group 1 is the slot number counted from 1, and group 2 is the save time. The pattern must
     * match the whole name, so other files in the folder are ignored.
     */
    protected static final Pattern SLOT_NAME = Pattern.compile("slot-(\\d+)\\.(\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d)");

    public static void handleException(Throwable e) {
        Log.e(TAG, "Exception", e);
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dip at density 1.5 gives 10.5
        // + 0.5, which becomes 11 px.
        return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static File getSaveDir(Context context) {
        return context.getDir("saves", Context.MODE_PRIVATE);
    }

    /**
     * Fills the save slots from the save folder, whose files are named slot-N.yyyy-MM-dd-HH-mm.
     * For loading only the slots that hold a save are listed; for saving every slot is, with an
     * empty file name for an unused one.
     */
    public static void fillSlots(Context context, ArrayList<String> labels, ArrayList<String> files, boolean forLoad) {
        String[] slotFiles = new String[SLOTS];
        String[] names = getSaveDir(context).list();
        // list() gives null when the folder can't be read, and that case is handled as an empty
        // folder.
        for (String name : names == null ? new String[0] : names) {
            Matcher m = SLOT_NAME.matcher(name);
            if (m.matches()) {
                int slot = Integer.parseInt(m.group(1)) - 1;
                // When a slot has several files, the greatest name wins. Its fixed-width,
                // zero-padded time makes that the newest save.
                if (slot >= 0 && slot < SLOTS && (slotFiles[slot] == null || slotFiles[slot].compareTo(name) < 0))
                    slotFiles[slot] = name;
            }
        }

        labels.clear();
        files.clear();
        SimpleDateFormat fileDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
        SimpleDateFormat labelDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (int i = 0; i < SLOTS; i++) {
            if (slotFiles[i] != null) {
                // The time is the text after the first dot, which comes right after the slot
                // number.
                String date = slotFiles[i].substring(slotFiles[i].indexOf('.') + 1);
                try {
                    date = labelDate.format(fileDate.parse(date));
                } catch (ParseException e) {
                    handleException(e);
                }
                labels.add(context.getString(R.string.slot_used, i + 1, date));
                files.add(slotFiles[i]);
            } else if (!forLoad) {
                labels.add(context.getString(R.string.slot_empty, i + 1));
                // The empty name keeps files the same length as labels, so both lists index by
                // position.
                files.add("");
            }
        }
    }

    /**
     * False, after showing errorRes, when the copy fails.
     */
    public static boolean copyFile(String from, String to, int errorRes) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB chunks until the stream ends. Both streams are closed on every path.
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
            return true;
        } catch (IOException e) {
            handleException(e);
            showMessage(errorRes);
            return false;
        }
    }

    public static void showMessage(int resId) {
        // Uses the application context, so MyApplication must already be created.
        Toast.makeText(MyApplication.self, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * False when no activity can take the intent.
     */
    public static boolean startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            handleException(e);
            return false;
        }
    }

    /**
     * Milliseconds as minutes and seconds, m:ss.
     */
    public static String formatTime(long millis) {
        // Minutes are not wrapped into hours: 125000 ms gives 2:05, and 3725000 ms gives 62:05.
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    public static boolean openUrl(Context context, String url) {
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
