package zame.game.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Batches textured quads and draws them through GL10. A quad takes its corners from x1..z4 and
 * their colours from r1..a4; its texture tile from the bound texture, a strip of TILES tiles.
 */
public class Renderer {
    public static final int TILES = 16;
    protected static final int MAX_QUADS = 64;

    public float x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4;
    public float r1, g1, b1, a1, r2, g2, b2, a2, r3, g3, b3, a3, r4, g4, b4, a4;

    protected final FloatBuffer vertices = floats(MAX_QUADS * 4 * 3);
    protected final FloatBuffer colors = floats(MAX_QUADS * 4 * 4);
    protected final FloatBuffer texCoords = floats(MAX_QUADS * 4 * 2);
    protected final ShortBuffer indices = ByteBuffer.allocateDirect(MAX_QUADS * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    protected int quads;

    protected static FloatBuffer floats(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Sets an orthographic projection and a plain model view, each pushed first when asked, so
     * the caller pops what was pushed.
     */
    public void startOrtho(GL10 gl, boolean pushProjection, boolean pushModelView, float left, float right, float bottom, float top, float near, float far) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        if (pushProjection)
            gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glOrthof(left, right, bottom, top, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        if (pushModelView)
            gl.glPushMatrix();
        gl.glLoadIdentity();
    }

    public void beginBatch() {
        quads = 0;
        vertices.clear();
        colors.clear();
        texCoords.clear();
        indices.clear();
    }

    /**
     * Quads past MAX_QUADS in one batch are dropped.
     */
    public void batchQuad(int tile) {
        if (quads == MAX_QUADS)
            return;
        vertices.put(x1).put(y1).put(z1).put(x2).put(y2).put(z2).put(x3).put(y3).put(z3).put(x4).put(y4).put(z4);
        colors.put(r1).put(g1).put(b1).put(a1).put(r2).put(g2).put(b2).put(a2);
        colors.put(r3).put(g3).put(b3).put(a3).put(r4).put(g4).put(b4).put(a4);
        float u1 = (float)tile / TILES;
        float u2 = (float)(tile + 1) / TILES;
        texCoords.put(u1).put(0.0f).put(u1).put(1.0f).put(u2).put(1.0f).put(u2).put(0.0f);
        short first = (short)(quads * 4);
        indices.put(first).put((short)(first + 1)).put((short)(first + 2)).put(first).put((short)(first + 2)).put((short)(first + 3));
        quads++;
    }

    public void useTexture(GL10 gl, int texture) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
    }

    public void renderBatch(GL10 gl) {
        if (quads == 0)
            return;
        vertices.position(0);
        colors.position(0);
        texCoords.position(0);
        indices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawElements(GL10.GL_TRIANGLES, quads * 6, GL10.GL_UNSIGNED_SHORT, indices);
    }
}
