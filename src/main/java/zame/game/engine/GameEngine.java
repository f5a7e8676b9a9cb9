/*
 * Holds the game in progress and draws it on the GL thread. MainActivity builds the engine after
 * its SoundManager, and resetGame sets up a new level from LevelState and the level's asset file.
 * onSurfaceCreated loads the HUD textures and onSurfaceChanged records the size, both before
 * frames are drawn. Messages queued in notifications cross from the GL thread to the UI thread,
 * where they are shown as toasts.
 */
package zame.game.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.MyApplication;
import zame.game.SoundManager;
import zame.game.goals.Goals;
import zame.game.goals.ProgressGoal;
import zame.game.store.GameProfile;

/**
 * The game in progress, and the game screen's GL renderer: each frame clears the screen, checks
 * the goals and draws the HUD. The 3D world renderer is not rebuilt.
 */
public class GameEngine implements GLSurfaceView.Renderer {
    /**
     * Passing this mode to switchMode opens the store on its second tab.
     */
    public static final int MODE_UPGRADE = 5;

    public static class Codes {
        public String code = "";
    }

    public final LevelState state = new LevelState();
    public final Controls weapons = new Controls(state);
    public final Renderer renderer = new Renderer();
    public final ScreenLayout layout = new ScreenLayout();
    public final SpriteBatch batch = new SpriteBatch(renderer);
    public final ValueCodec codec = new ValueCodec();
    public final MapLoader levelLoader = new MapLoader();
    public final GameConfig config = new GameConfig();
    public final Codes codes = new Codes();
    /**
     * Taken from the application when the engine is built, so MyApplication must already be
     * created.
     */
    public final GameProfile profile = MyApplication.self.profile;
    public final SoundManager soundManager;
    /** Messages of the goals reached, as string resources, for the game screen to show. */
    public final Queue<Integer> notifications = new ConcurrentLinkedQueue<Integer>();
    /**
     * The save file that MainActivity uses to continue a game.
     */
    public final String instantName = "instant";

    public boolean isDemo, playing, menuRequested, weaponChanged;
    public int width, height;
    public float ratio;

    protected final MainActivity activity;
    protected final HudRenderer hud = new HudRenderer();

    /**
     * Runs on the UI thread and polls until the queue is empty. Messages added meanwhile are shown
     * in the same pass.
     */
    protected final Runnable showNotifications = new Runnable() {
        @Override
        public void run() {
            Integer message;
            while ((message = notifications.poll()) != null)
                GameUtils.showMessage(message);
        }
    };

    public GameEngine(MainActivity activity) {
        this.activity = activity;
        // MainActivity creates its SoundManager before the engine, so this field is not null.
        soundManager = activity.soundManager;
        state.attachEngine(this);
        hud.attachEngine(this);
    }

    /**
     * Save files sit directly in the private saves folder, so instantName resolves to that folder
     * plus /instant.
     */
    public String getSavePath(String name) {
        return new File(GameUtils.getSaveDir(MyApplication.self), name).getPath();
    }

    /**
     * The camera only steers the 3D world renderer, which is not rebuilt.
     */
    public void updateCamera() {
    }

    /**
     * The order matters: the grids take their size from state after reset, and the weapon comes
     * from the reset mode.
     */
    public void resetGame() {
        state.reset();
        weapons.select(state.mode);
        int h = state.height, w = state.width;
        // Each grid has height rows of width cells, so it is indexed [y][x].
        state.floorTiles = new int[h][w];
        state.wallTiles = new int[h][w];
        state.ceilingTiles = new int[h][w];
        state.cellFlags = new int[h][w];
        state.cellLight = new int[h][w];
        state.frontOverlay = new int[h][w];
        state.sideOverlay = new int[h][w];
        state.backOverlay = new int[h][w];
        state.topOverlay = new int[h][w];
        state.floorDecor = new int[h][w];
        state.wallDecor = new int[h][w];
        state.ceilingDecor = new int[h][w];
        state.extraDecor = new int[h][w];
        state.bottomDecor = new int[h][w];
        // A missing or unreadable level file leaves a config with no creatures.
        levelLoader.config = MapLoader.load(MyApplication.self.getAssets(), state.levelName);
    }

    public void switchMode(int mode) {
        // Modes other than MODE_UPGRADE do nothing.
        if (mode == MODE_UPGRADE) {
            activity.showFragment(activity.storeFragment);
            // Runs after showFragment has executed its transaction, so the store fragment is
            // already attached.
            activity.storeFragment.setSelectedTab(1);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        codec.textures[ValueCodec.TEXTURE_HUD] = loadTexture(gl, R.drawable.hud_icons);
        codec.textures[ValueCodec.TEXTURE_DIGITS] = loadTexture(gl, R.drawable.hud_digits);
    }

    protected int loadTexture(GL10 gl, int resource) {
        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
        // Nearest filtering keeps HUD pixels unblended when scaled.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resource);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // GL keeps its own copy of the uploaded pixels, so the bitmap can be freed here.
        bitmap.recycle();
        return names[0];
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // The cast makes this a float division: 1280 by 720 gives about 1.78 instead of 1.
        ratio = (float)width / height;
        gl.glViewport(0, 0, width, height);
        // The HUD layout depends on the new size, so it is rebuilt here.
        hud.resetLayout();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClearColor(0.1f, 0.08f, 0.06f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Every goal is checked against the profile and state on every frame.
        for (ProgressGoal goal : Goals.list)
            goal.complete(profile, this, state);
        if (!notifications.isEmpty())
            activity.runOnUiThread(showNotifications);
        hud.draw(gl);
    }
}
