package zame.game.engine;

/**
 * How the HUD is placed: its scale, and whether its row starts from the right.
 */
public class ScreenLayout {
    public float scale = 1.0f;
    public boolean alignRight;
}
