/*
 * Builds MainActivity from the package's launcher intent under Robolectric's native graphics and
 * checks that it opens on the menu with a Play button. It then draws the whole window into an ARGB
 * bitmap and writes it as a PNG. It runs on its own with RobolectricTestRunner rather than through
 * AppTest.
 */
package zame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * The start: MainActivity from its launcher intent shows the menu; a PNG of it goes to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensMenu() throws Exception {
        // Taken from the package manager, so the test starts whichever activity the manifest
        // declares as launcher.
        Intent intent = MyApplication.self.getPackageManager().getLaunchIntentForPackage(MyApplication.self.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted work so the menu fragment is current before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.menuFragment, activity.currentFragment);
        assertEquals("Play", ((Button)activity.findViewById(R.id.play)).getText().toString());

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup() has laid out; native graphics mode makes draw()
        // fill in real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
