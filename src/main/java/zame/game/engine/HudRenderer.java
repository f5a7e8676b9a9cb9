/*
 * Draws the in-game HUD over the scene as textured quads. resetLayout sizes the tiles from the
 * screen, and the first draw after it places the icon row. Each draw batches a row of icons with
 * the HUD texture, then their number values with the digit texture. Bits 0 to 2 of the level's
 * stage add up to three extra flag icons. All positions start in pixels and are turned into
 * projection units by dividing by engine.width and multiplying by engine.ratio.
 */
package zame.game.engine;

import javax.microedition.khronos.opengles.GL10;

public class HudRenderer implements EngineAware {
    protected GameEngine engine;
    protected Renderer renderer;
    protected ScreenLayout layout;
    protected SpriteBatch batch;
    protected Controls controls;
    protected ValueCodec codec;
    protected LevelState level;

    /**
     * tileSize is the HUD spacing unit in pixels. rowX and baseX are the pixel x where the icon
     * row starts, and a negative value means the next draw must recompute it.
     */
    protected float tileSize, rowX, baseX;

    public @Override void attachEngine(GameEngine engine) {
        this.engine = engine;
        renderer = engine.renderer;
        layout = engine.layout;
        batch = engine.batch;
        controls = engine.weapons;
        codec = engine.codec;
        level = engine.state;
    }

    public void resetLayout() {
        // For an 800 by 480 screen at scale 1, tileSize is 480 / 5 = 96 pixels.
        tileSize = (float)Math.min(engine.height, engine.width) / 5.0f * layout.scale;
        // A negative rowX makes the next draw recompute the row position.
        rowX = baseX = -1;
    }

    public void draw(GL10 gl) {
        // With tileSize 96 on an 800-pixel-wide screen, right alignment gives 800 - 96 - 96 * 3 *
        // 1.0625 = 398. Left alignment gives 96 * 1.4 = 134.4.
        if (rowX < 0) {
            // This local shadows the field, so the result is copied into this.baseX below for
            // drawFlagIcon to use.
            float baseX;
            if (layout.alignRight)
                baseX = engine.width - tileSize - tileSize * 3.0f * 1.0625f;
            else
                baseX = tileSize * 1.4f;
            rowX = baseX;
            this.baseX = baseX;
        }

        renderer.startOrtho(gl, true, false, 0, engine.ratio, 0, 1, 0, 1);
        // With z at zero and depth testing off, the HUD quads draw over the scene whatever its
        // depth.
        renderer.z1 = renderer.z2 = renderer.z3 = renderer.z4 = 0.0f;
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // All corners are tinted white. The first icons get alpha 0.8, and the flag icons drawn
        // after them get full alpha.
        renderer.r1 = renderer.g1 = renderer.b1 = renderer.r2 = renderer.g2 = renderer.b2 = renderer.r3 = renderer.g3 = renderer.b3 = renderer.r4 = renderer.g4 = renderer.b4 = 1.0f;
        renderer.a1 = renderer.a2 = renderer.a3 = renderer.a4 = 0.8f;

        renderer.beginBatch();
        drawIcon(gl, 0, 4);
        drawIcon(gl, 1, 5);


        // The third icon shows only for a valid selection with a non-negative counter. drawValue
        // below checks the same test, so the number never shows without its icon.
        if (controls.selection.index >= 0 && level.counters[controls.selection.index] >= 0)
            drawIcon(gl, 2, 6);

        renderer.a1 = renderer.a2 = renderer.a3 = renderer.a4 = 1.0f;

        // rightTile counts flag icons already placed, so set bits pack left with no gaps. A stage
        // of 5 (bits 0 and 2) puts image 7 in column 0 and image 9 in column 1.
        int rightTile = 0;

        if ((level.stage & 1) != 0) {
            drawFlagIcon(gl, rightTile, 7);
            rightTile++;
        }

        if ((level.stage & 2) != 0) {
            drawFlagIcon(gl, rightTile, 8);
            rightTile++;
        }

        if ((level.stage & 4) != 0) {
            drawFlagIcon(gl, rightTile, 9);
        }

        // Every icon quad queued so far renders in one batch with the HUD texture. The values then
        // go into a fresh batch, so the digits render after, and over, the icons.
        renderer.useTexture(gl, codec.textures[ValueCodec.TEXTURE_HUD]);
        renderer.renderBatch(gl);
        renderer.beginBatch();
        drawValue(gl, 0, level.health);
        drawValue(gl, 1, level.kills);
        if (controls.selection.index >= 0 && level.counters[controls.selection.index] >= 0)
            drawValue(gl, 2, level.counters[controls.selection.index]);

        renderer.useTexture(gl, codec.textures[ValueCodec.TEXTURE_DIGITS]);
        renderer.renderBatch(gl);
        // Pops the projection stack once both batches have rendered.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glPopMatrix();
    }

    protected void drawFlagIcon(GL10 gl, int col, int img) {
        // Flag columns are half a tile apart and start at baseX, not rowX, and they sit lower than
        // the main icons (0.8 instead of 0.3 tiles).
        float x = (baseX + (float)col * tileSize * 0.5f) / engine.width * engine.ratio;
        float inset = layout.scale * 0.125f;
        float left = x - inset;
        float top = 1.0f - (tileSize * 0.8f) / (float)engine.height - inset;
        float iconSize = layout.scale * 0.25f;
        float right = left + iconSize;
        float bottom = top + iconSize;
        renderer.x1 = left;
        renderer.y1 = top;
        renderer.x2 = left;
        renderer.y2 = bottom;
        renderer.x3 = right;
        renderer.y3 = bottom;
        renderer.x4 = right;
        renderer.y4 = top;
        renderer.batchQuad(img);
    }

    protected void drawIcon(GL10 gl, int index, int img) {
        // Icons are 1.0625 tiles apart. With rowX 134.4, tileSize 96, index 1 and width 800, x =
        // (134.4 + 102) / 800 = 0.2955 before the ratio scaling.
        float x = (rowX + (float)index * tileSize * 1.0625f) / engine.width * engine.ratio;
        float inset = layout.scale * 0.125f;
        // The square is scale * 0.25 wide and starts scale * 0.125 left of x, so it is centred on
        // x. The four corners run left-top, left-bottom, right-bottom, right-top.
        float left = x - inset;
        float top = 1.0f - (tileSize * 0.3f) / (float)engine.height - inset;
        float iconSize = layout.scale * 0.25f;
        float right = left + iconSize;
        float bottom = top + iconSize;
        renderer.x1 = left;
        renderer.y1 = top;
        renderer.x2 = left;
        renderer.y2 = bottom;
        renderer.x3 = right;
        renderer.y3 = bottom;
        renderer.x4 = right;
        renderer.y4 = top;
        renderer.batchQuad(img);
    }

    protected void drawValue(GL10 gl, int index, int value) {
        float x = (rowX + (float)index * tileSize * 1.0625f) / engine.width * engine.ratio;
        // The digit box starts scale * 0.0625 right of the icon's centre and is half as wide as
        // the icon. It uses the icon's top and bottom.
        float right = x + layout.scale * 0.0625f;
        float top = 1.0f - (tileSize * 0.3f) / (float)engine.height - layout.scale * 0.125f;
        float width = layout.scale * 0.125f;
        float height = layout.scale * 0.25f;
        float bottom = top + height;
        float textHeight = layout.scale * 0.05f;
        batch.drawNumber(gl, right, top, right + width, bottom, value, textHeight, 2);
    }
}
