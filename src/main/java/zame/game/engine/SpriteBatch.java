package zame.game.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Batches text through the renderer, one quad per character from the digits texture, whose tile
 * n is the digit n.
 */
public class SpriteBatch {
    protected final Renderer renderer;

    public SpriteBatch(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Places the digits of value, each charWidth wide and as tall as the box, in the box from
     * x1 to x2: align 0 from the left, 1 centred, 2 against the right.
     */
    public void drawNumber(GL10 gl, float x1, float y1, float x2, float y2, int value, float charWidth, int align) {
        String text = String.valueOf(Math.max(0, value));
        float width = text.length() * charWidth;
        float x = align == 0 ? x1 : (align == 1 ? (x1 + x2 - width) / 2.0f : x2 - width);
        for (int i = 0; i < text.length(); i++, x += charWidth) {
            renderer.x1 = x;
            renderer.y1 = y1;
            renderer.x2 = x;
            renderer.y2 = y2;
            renderer.x3 = x + charWidth;
            renderer.y3 = y2;
            renderer.x4 = x + charWidth;
            renderer.y4 = y1;
            renderer.batchQuad(text.charAt(i) - '0');
        }
    }
}
