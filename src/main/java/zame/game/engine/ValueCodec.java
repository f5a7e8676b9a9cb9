package zame.game.engine;

/**
 * The saved grids' value format (zigzag: small values of either sign stay small), and the GL names
 * of the textures, made when the surface is created: 0 the HUD icons, 45 the digits.
 */
public class ValueCodec {
    public static final int TEXTURE_HUD = 0;
    public static final int TEXTURE_DIGITS = 45;

    public final int[] textures = new int[TEXTURE_DIGITS + 1];

    public static int encode(int value) {
        return (value << 1) ^ (value >> 31);
    }

    public static int decode(int value) {
        return (value >>> 1) ^ -(value & 1);
    }
}
