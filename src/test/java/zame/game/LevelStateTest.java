/*
 * Round-trips LevelState through saveState and loadState, using files at the engine's save path.
 * fill() resets the game and then puts distinct values in scalars, grids, creature and effect
 * lists and one cell's item list, so a field read back in the wrong order shows up as a wrong
 * value. bytes() reads a save file, and setVersion() overwrites its first four bytes, which the
 * tests treat as the format version. As the tests show, loadState returns 0 on success, 1 for a
 * missing file and 2 for an unreadable one.
 */
package zame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zame.game.engine.CellItem;
import zame.game.engine.Creature;
import zame.game.engine.Effect;
import zame.game.engine.GameEngine;
import zame.game.engine.LevelState;
import zame.game.engine.data.StateWriter;

public class LevelStateTest extends AppTest {
    protected GameEngine engine;
    protected LevelState state;

    /**
     * Sets engine and state for the other helpers, so each test calls it first.
     */
    protected void fill() {
        engine = activity.engine;
        state = engine.state;
        engine.resetGame();
        state.levelName = "e01m02";
        state.kills = 4;
        state.pickedItems = 5;
        state.foundSecrets = 6;
        state.timeSpent = 123456L;
        state.finished = true;
        state.gravity = 0.5f;
        state.mode = 5;
        state.flags[5] = true;
        state.floorTiles[0][0] = 7;
        state.wallTiles[0][0] = -3;
        state.frontOverlay[0][0] = 2;
        state.floorDecor[0][0] = 4;
        state.cellFlags[0][0] = 0x8000;
        state.goalProgress[6] = 11;
        Creature creature = state.creatures.add();
        creature.damageType = 2;
        creature.texture = 9;
        Effect effect = state.effects.add();
        effect.posX = 1.5f;
        effect.alive = true;
        CellItem item = new CellItem();
        item.kind = 4;
        item.value = 3;
        state.cellItems.get(2).add(item);
    }

    protected byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(Paths.get(engine.getSavePath(name)));
    }

    /**
     * RandomAccessFile opens at offset 0, so writeInt replaces the first four bytes with the
     * big-endian version.
     */
    protected void setVersion(String name, int version) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(engine.getSavePath(name), "rw")) {
            file.writeInt(version);
        }
    }

    @Test
    public void everyKeyReadsBackToTheSameValue() throws Exception {
        fill();
        assertTrue(state.saveState("a"));
        engine.resetGame();
        // Loading leaves cellLight[0][0] at 128 though fill never set it; putting it back to 0
        // lets save "b" match "a" byte for byte, so any other field that did not read back would
        // make the files differ.
        assertEquals(0, state.loadState("a"));
        assertEquals(128, state.cellLight[0][0]);
        state.cellLight[0][0] = 0;
        assertTrue(state.saveState("b"));
        assertArrayEquals(bytes("a"), bytes("b"));

        assertEquals("e01m02", state.levelName);
        assertEquals(5, state.pickedItems);
        assertEquals(6, state.foundSecrets);
        assertEquals(123456L, state.timeSpent);
        assertTrue(state.finished);
        assertEquals(7, state.floorTiles[0][0]);
        assertEquals(-3, state.wallTiles[0][0]);
        assertEquals(9, ((Creature)state.creatures.first()).texture);
        assertEquals(1.5f, ((Effect)state.effects.first()).posX, 0.0f);
        assertNull(state.effects.first().next);
        assertEquals(3, state.cellItems.get(2).get(0).value);
        // 254 per-cell item lists exist after loading, not only the one fill used.
        assertEquals(254, state.cellItems.size());
    }

    @Test
    public void olderSavesAreRaised() throws Exception {
        fill();
        state.saveState("old");
        // As version 4, loading raises every value fill set: floor tile 7 to 72, overlay 2 to 7,
        // decor 4 to 13, item value 3 to 68, mode 5 to 6, and flag 5 moves to flag 6.
        setVersion("old", 4);
        assertEquals(0, state.loadState("old"));
        assertEquals(72, state.floorTiles[0][0]);
        assertEquals(7, state.frontOverlay[0][0]);
        assertEquals(13, state.floorDecor[0][0]);
        assertEquals(68, state.cellItems.get(2).get(0).value);
        assertEquals(6, state.mode);
        assertTrue(state.flags[6]);
        assertFalse(state.flags[5]);

        fill();
        state.saveState("old");
        // From version 6 the floor tile is still raised, but overlay and mode keep their values,
        // so which steps apply depends on the starting version.
        setVersion("old", 6);
        state.loadState("old");
        assertEquals(72, state.floorTiles[0][0]);
        assertEquals(2, state.frontOverlay[0][0]);
        assertEquals(5, state.mode);
    }

    @Test
    public void creatureEffectsFollowTheirDamageType() {
        fill();
        // Rows are damageType, texture and the effectFlags expected after reload; the 0x10000 set
        // before saving never comes back, and type 3 gives 32 with texture 0 but 48 with texture
        // 15.
        int[][] cases = {{0, 0, 0}, {1, 0, 16}, {2, 0, 48}, {3, 0, 32}, {3, 15, 48}};
        for (int[] c : cases) {
            Creature creature = (Creature)state.creatures.first();
            creature.effectFlags = 0x10000;
            creature.damageType = c[0];
            creature.texture = c[1];
            state.saveState("c");
            state.loadState("c");
            assertEquals(c[2], ((Creature)state.creatures.first()).effectFlags);
        }
    }

    @Test
    public void missingAndBrokenFiles() throws Exception {
        fill();
        // A missing file returns 1 and shows no toast; a file cut to half its length returns 2 and
        // shows the error toast.
        assertEquals(1, state.loadState("none"));
        assertNull(ShadowToast.getTextOfLatestToast());

        state.saveState("broken");
        byte[] saved = bytes("broken");
        Files.write(Paths.get(engine.getSavePath("broken")), java.util.Arrays.copyOf(saved, saved.length / 2));
        assertEquals(2, state.loadState("broken"));
        assertEquals("Can't load the saved game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveLeavesTheGridsAsTheyWere() {
        fill();
        // Fails on the first byte written, like a full disk.
        OutputStream full = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        };
        try {
            // writeTo must throw, and the grids must still hold fill's values afterwards, so
            // whatever it changes for writing does not remain after a failure.
            state.writeTo(new StateWriter(new DataOutputStream(full)));
            fail();
        } catch (IOException e) {
            assertEquals(7, state.floorTiles[0][0]);
            assertEquals(-3, state.wallTiles[0][0]);
            assertEquals(2, state.frontOverlay[0][0]);
        }
    }
}
