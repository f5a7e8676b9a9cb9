/*
 * Keeps one level's state: tile, overlay and decor grids indexed [y][x], player counters and
 * flags, and pools of creatures, missiles, effects and other entities. readFrom and writeTo pair
 * every field with a numeric id, and the two must agree id for id. The grids are held decoded in
 * memory and are encoded with ValueCodec only while writing. advanceStage shifts values saved
 * under older versions, and reset and clearLevel set fresh values. saveState and loadState add
 * user messages around the StateStore calls. An engine must be attached before readFrom,
 * setCameraAngle, saveState or loadState, since each calls into it.
 */
package zame.game.engine;

import java.io.IOException;
import java.util.ArrayList;

import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MyApplication;
import zame.game.engine.data.Pool;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

public class LevelState extends StateStore implements EngineAware {
    protected GameEngine engine;

    /**
     * Version 7 is the newest layout. advanceStage upgrades saved versions up to 6, in three
     * blocks for versions 4 or less, 5 or less and 6 or less.
     */
    protected @Override int getVersion() {
        return 7;
    }

    // upgrades data saved by older versions
    protected @Override void advanceStage(int version) {
        // Only positive entries shift, so zero or negative cells stay as they were. An overlay
        // value of 3 becomes 8 and a decor value of 2 becomes 11.
        if (version <= 5) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (frontOverlay[y][x] > 0)
                        frontOverlay[y][x] = frontOverlay[y][x] + 5;
                    if (sideOverlay[y][x] > 0)
                        sideOverlay[y][x] = sideOverlay[y][x] + 5;
                    if (backOverlay[y][x] > 0)
                        backOverlay[y][x] = backOverlay[y][x] + 5;
                    if (topOverlay[y][x] > 0)
                        topOverlay[y][x] = topOverlay[y][x] + 5;
                    if (floorDecor[y][x] > 0)
                        floorDecor[y][x] = floorDecor[y][x] + 9;
                    if (wallDecor[y][x] > 0)
                        wallDecor[y][x] = wallDecor[y][x] + 9;
                    if (ceilingDecor[y][x] > 0)
                        ceilingDecor[y][x] = ceilingDecor[y][x] + 9;
                    if (extraDecor[y][x] > 0)
                        extraDecor[y][x] = extraDecor[y][x] + 9;
                    if (bottomDecor[y][x] > 0)
                        bottomDecor[y][x] = bottomDecor[y][x] + 9;
                }
            }
        }
        // Positive floor tiles move up by 65. Positive values of kind-4 cell items get the same
        // shift, so they stay in line with the floor tiles.
        if (version <= 6) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (floorTiles[y][x] > 0)
                        floorTiles[y][x] = floorTiles[y][x] + 65;
                }
            }
            // Covers every per-cell list, including empty ones, so the upgrade does not depend on
            // which cells hold items.
            for (ArrayList<CellItem> cellArray : cellItems) {
                for (CellItem cell : cellArray) {
                    if (cell.kind == 4) {
                        if (cell.value > 0)
                            cell.value = cell.value + 65;
                    }
                }
            }
        }
        // A version-4 save passes through all three blocks. This block touches only mode and flags
        // and the other two touch only grids and cell items, so their order does not change the
        // result.
        if (version <= 4) {
            // The modes rotate: 5 becomes 6, 6 becomes 7 and 7 becomes 5. Other mode values are
            // left alone.
            if (mode == 5)
                mode = 6;
            else if (mode == 6)
                mode = 7;
            else if (mode == 7)
                mode = 5;

            // The flags rotate the same way as the modes: the old flag 5 moves to slot 6, 6 to 7,
            // and 7 to 5. b5 and b6 hold the old values so none is overwritten before it is moved.
            boolean b5 = flags[5];
            boolean b6 = flags[6];
            flags[5] = flags[7];
            flags[6] = b5;
            flags[7] = b6;
        }
    }

    public boolean enabled;
    public boolean locked;
    public boolean hidden;
    public boolean fogEnabled;
    public boolean paused;
    public boolean dirty;
    public boolean bossAlive;
    public boolean won;
    public boolean started;
    public boolean finished;
    public boolean weaponAutoSelected;

    /**
     * width and height give the row count and row length of every 2D grid, which is indexed
     * [y][x].
     */
    public int width;
    public int height;

    public String levelName = "";
    public float camera, gravity, friction, yaw;
    public int moveCount, turnCount, fireDelay, moveDelay;
    public int scoreBase, lives, stage, mode, health, kills, hitCount, missCount, spawnCount;
    public int ammo, armor, keys, coins, bonusCount, pendingScore;
    /**
     * These lengths (10 flags, 3 counters, 7 goal counts) match the fixed loop bounds in reset and
     * the counts passed to the reader in readFrom.
     */
    public boolean[] flags = new boolean[10];
    public int[] counters = new int[3];
    public int cursorTarget;
    public int pickedItems, foundSecrets;
    public long timeSpent;

    /**
     * The pools are created once with fixed capacities, and clearLevel empties them instead of
     * replacing them.
     */
    public Pool<PlayerState> playerStates = new Pool<>(PlayerState.class, 128);
    /**
     * It also makes the engine update its camera, so engine must be set first. readFrom sets the
     * camera through this method.
     */
    public void setCameraAngle(float angle) {
        camera = angle;
        engine.updateCamera();
    }

    public int[][] cellFlags, cellLight;
    /**
     * clearLevel refills this list with 254 empty lists. advanceStage and the writer walk all of
     * them.
     */
    public ArrayList<ArrayList<CellItem>> cellItems = new ArrayList<>();
    public Pool<Creature> creatures = new Pool<>(Creature.class, 256);
    public Pool<Missile> missiles = new Pool<>(Missile.class, 253);
    public Pool<Effect> effects = new Pool<>(Effect.class, 8192);
    public Pool<Decal> decals = new Pool<>(Decal.class, 4096);
    public Pool<Light> lights = new Pool<>(Light.class, 512);
    public Pool<Sound> sounds = new Pool<>(Sound.class, 512);
    public Pool<Trigger> triggers = new Pool<>(Trigger.class, 16);
    public Pool<Lever> levers = new Pool<>(Lever.class, 8);
    public int[][] visitCount;
    public int[] goalProgress = new int[7];

    public long startTime, endTime;
    public int[][] frontOverlay, sideOverlay, backOverlay, topOverlay;
    public int[][] floorDecor, wallDecor, ceilingDecor, extraDecor, bottomDecor;
    public int[][] floorTiles, wallTiles, ceilingTiles;

    /**
     * Reading starts at id 2. Id 1 holds the app version that writeTo stores, and this method does
     * not read it.
     */
    public @Override void readFrom(StateReader reader) {
        // The fallback level name and the fallback enabled value further down match what reset
        // assigns.
        levelName = reader.readString(2, "e00m00");
        gravity = reader.readFloat(3);
        friction = reader.readFloat(4);
        setCameraAngle(reader.readFloat(5));
        stage = reader.readInt(6);
        mode = reader.readInt(7);
        health = reader.readInt(8);
        kills = reader.readInt(9);
        flags = reader.readBooleans(10, 10);
        counters = reader.readInts(11, 3);
        hitCount = reader.readInt(12);
        missCount = reader.readInt(13);
        ammo = reader.readInt(14);
        keys = reader.readInt(15);
        armor = reader.readInt(16);
        lives = reader.readInt(17);
        coins = reader.readInt(18);

        // width and height must be read before the grids, because each readInts2d call uses them
        // as its dimensions.
        width = reader.readInt(19);
        height = reader.readInt(20);
        floorTiles = reader.readInts2d(21, height, width);
        wallTiles = reader.readInts2d(22, height, width);
        ceilingTiles = reader.readInts2d(23, height, width);
        cellFlags = reader.readInts2d(24, height, width);
        reader.readPool(25, playerStates);
        reader.readPool(26, creatures);
        reader.readPool(27, missiles);
        reader.readList(28, cellItems, CellItem.class);
        visitCount = reader.readInts2d(29, height, width);
        reader.readPool(30, effects);
        paused = reader.readBoolean(31);
        startTime = reader.readLong(32);
        endTime = reader.readLong(33);
        dirty = reader.readBoolean(34);
        enabled = reader.readBoolean(35, true);
        scoreBase = reader.readInt(36);
        cursorTarget = reader.readInt(37);
        yaw = reader.readFloat(38);
        started = reader.readBoolean(39);
        reader.readPool(40, decals);
        bonusCount = reader.readInt(41);
        moveCount = reader.readInt(42);
        turnCount = reader.readInt(43);
        fireDelay = reader.readInt(44);
        moveDelay = reader.readInt(45);
        spawnCount = reader.readInt(46);
        reader.readPool(47, lights);
        reader.readPool(48, sounds);

        // These ids are not in textual order (49, 54 to 56, then 50, 57 to 60). Fields are paired
        // by id, not by position, so writeTo must use the same ids.
        frontOverlay = reader.readInts2d(49, height, width);
        sideOverlay = reader.readInts2d(54, height, width);
        backOverlay = reader.readInts2d(55, height, width);
        topOverlay = reader.readInts2d(56, height, width);

        floorDecor = reader.readInts2d(50, height, width);
        wallDecor = reader.readInts2d(57, height, width);
        ceilingDecor = reader.readInts2d(58, height, width);
        extraDecor = reader.readInts2d(59, height, width);
        bottomDecor = reader.readInts2d(60, height, width);

        locked = reader.readBoolean(51);
        hidden = reader.readBoolean(52);
        pendingScore = reader.readInt(53);
        fogEnabled = reader.readBoolean(61);
        bossAlive = reader.readBoolean(62);
        goalProgress = reader.readInts(63, 7);
        cellLight = reader.readInts2d(64, height, width);
        reader.readPool(65, triggers);
        won = reader.readBoolean(66);
        reader.readPool(67, levers);
        pickedItems = reader.readInt(68);
        foundSecrets = reader.readInt(69);
        timeSpent = reader.readLong(70);
        finished = reader.readBoolean(71);

        // The set of grids decoded here must match the set writeTo encodes. bottomDecor is in both
        // sets, and cellFlags, cellLight and visitCount are in neither.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                floorTiles[y][x] = ValueCodec.decode(floorTiles[y][x]);
                wallTiles[y][x] = ValueCodec.decode(wallTiles[y][x]);
                ceilingTiles[y][x] = ValueCodec.decode(ceilingTiles[y][x]);
                bottomDecor[y][x] = ValueCodec.decode(bottomDecor[y][x]);
                frontOverlay[y][x] = ValueCodec.decode(frontOverlay[y][x]);
                sideOverlay[y][x] = ValueCodec.decode(sideOverlay[y][x]);
                backOverlay[y][x] = ValueCodec.decode(backOverlay[y][x]);
                topOverlay[y][x] = ValueCodec.decode(topOverlay[y][x]);
                floorDecor[y][x] = ValueCodec.decode(floorDecor[y][x]);
                wallDecor[y][x] = ValueCodec.decode(wallDecor[y][x]);
                ceilingDecor[y][x] = ValueCodec.decode(ceilingDecor[y][x]);
                extraDecor[y][x] = ValueCodec.decode(extraDecor[y][x]);
                // A cell with bit 0x8000 in its flags and no stored light gets a light of 128. Any
                // non-zero light stays as it is.
                if ((cellFlags[y][x] & 0x8000) != 0) {
                    if (cellLight[y][x] == 0)
                        cellLight[y][x] = 128;
                }
            }
        }

        // The level's config is loaded from app assets by name before the creature pass, because
        // that pass compares textures against its creature configs.
        engine.levelLoader.config = MapLoader.load(MyApplication.self.getAssets(), levelName);
        // Walks only the creatures in use, through the pool's first item and each item's next
        // link.
        for (Creature m = creatures.first(); m != null; m = (Creature)m.next) {
            // Any bit in 0xf0000 makes the flags be rebuilt from damageType. For example, 0x10000
            // with damageType 1 becomes 16. Creatures with none of those bits keep their flags.
            if ((m.effectFlags & 0xf0000) != 0) {
                if (m.damageType == 0)
                    m.effectFlags = 0;
                else if (m.damageType == 1)
                    m.effectFlags = 16;
                else if (m.damageType == 2 || m.texture == engine.levelLoader.config.creatureConfigs[3].texture)
                    m.effectFlags = 48;
                else
                    m.effectFlags = 32;
            }
        }
    }

    /**
     * Grids are encoded in place, written, then decoded back, so they hold encoded values only
     * while the writes run, even when a write fails. The set of encoded grids must match the set
     * that readFrom decodes.
     */
    public @Override void writeTo(StateWriter writer) throws IOException {
        // Encodes the same twelve grids that readFrom decodes. The finally block below decodes
        // them back.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                floorTiles[y][x] = ValueCodec.encode(floorTiles[y][x]);
                wallTiles[y][x] = ValueCodec.encode(wallTiles[y][x]);
                ceilingTiles[y][x] = ValueCodec.encode(ceilingTiles[y][x]);
                bottomDecor[y][x] = ValueCodec.encode(bottomDecor[y][x]);
                frontOverlay[y][x] = ValueCodec.encode(frontOverlay[y][x]);
                sideOverlay[y][x] = ValueCodec.encode(sideOverlay[y][x]);
                backOverlay[y][x] = ValueCodec.encode(backOverlay[y][x]);
                topOverlay[y][x] = ValueCodec.encode(topOverlay[y][x]);
                floorDecor[y][x] = ValueCodec.encode(floorDecor[y][x]);
                wallDecor[y][x] = ValueCodec.encode(wallDecor[y][x]);
                ceilingDecor[y][x] = ValueCodec.encode(ceilingDecor[y][x]);
                extraDecor[y][x] = ValueCodec.encode(extraDecor[y][x]);
            }
        }

        try {
            // Id 1 holds the running app version, written ahead of all the state fields.
            writer.write(1, MyApplication.self.getVersion());
            writer.write(2, levelName);
            writer.write(3, gravity);
            writer.write(4, friction);
            writer.write(5, camera);
            writer.write(6, stage);
            writer.write(7, mode);
            writer.write(8, health);
            writer.write(9, kills);
            writer.write(10, flags);
            writer.write(11, counters);
            writer.write(12, hitCount);
            writer.write(13, missCount);
            writer.write(14, ammo);
            writer.write(15, keys);
            writer.write(16, armor);
            writer.write(17, lives);
            writer.write(18, coins);

            writer.write(19, width);
            writer.write(20, height);
            writer.write(21, floorTiles);
            writer.write(22, wallTiles);
            writer.write(23, ceilingTiles);
            writer.write(24, cellFlags);
            writer.write(25, playerStates);
            writer.write(26, creatures);
            writer.write(27, missiles);
            writer.write(28, cellItems);
            writer.write(29, visitCount);
            writer.write(30, effects);
            writer.write(31, paused);
            writer.write(32, startTime);
            writer.write(33, endTime);
            writer.write(34, dirty);
            writer.write(35, enabled);
            writer.write(36, scoreBase);
            writer.write(37, cursorTarget);
            writer.write(38, yaw);
            writer.write(39, started);
            writer.write(40, decals);
            writer.write(41, bonusCount);
            writer.write(42, moveCount);
            writer.write(43, turnCount);
            writer.write(44, fireDelay);
            writer.write(45, moveDelay);
            writer.write(46, spawnCount);
            writer.write(47, lights);
            writer.write(48, sounds);

            writer.write(49, frontOverlay);
            writer.write(54, sideOverlay);
            writer.write(55, backOverlay);
            writer.write(56, topOverlay);

            writer.write(50, floorDecor);
            writer.write(57, wallDecor);
            writer.write(58, ceilingDecor);
            writer.write(59, extraDecor);
            writer.write(60, bottomDecor);

            writer.write(51, locked);
            writer.write(52, hidden);
            writer.write(53, pendingScore);
            writer.write(61, fogEnabled);
            writer.write(62, bossAlive);
            writer.write(63, goalProgress);
            writer.write(64, cellLight);
            writer.write(65, triggers);
            writer.write(66, won);
            writer.write(67, levers);
            writer.write(68, pickedItems);
            writer.write(69, foundSecrets);
            writer.write(70, timeSpent);
            writer.write(71, finished);
        } finally {
            // Runs even when a write throws, so the in-memory grids return to decoded values
            // either way.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    floorTiles[y][x] = ValueCodec.decode(floorTiles[y][x]);
                    wallTiles[y][x] = ValueCodec.decode(wallTiles[y][x]);
                    ceilingTiles[y][x] = ValueCodec.decode(ceilingTiles[y][x]);
                    bottomDecor[y][x] = ValueCodec.decode(bottomDecor[y][x]);
                    frontOverlay[y][x] = ValueCodec.decode(frontOverlay[y][x]);
                    sideOverlay[y][x] = ValueCodec.decode(sideOverlay[y][x]);
                    backOverlay[y][x] = ValueCodec.decode(backOverlay[y][x]);
                    topOverlay[y][x] = ValueCodec.decode(topOverlay[y][x]);
                    floorDecor[y][x] = ValueCodec.decode(floorDecor[y][x]);
                    wallDecor[y][x] = ValueCodec.decode(wallDecor[y][x]);
                    ceilingDecor[y][x] = ValueCodec.decode(ceilingDecor[y][x]);
                    extraDecor[y][x] = ValueCodec.decode(extraDecor[y][x]);
                }
            }
        }
    }

    /**
     * The save name is turned into a path by the engine. Only result 2 shows the cannot-load
     * message, and every result is returned to the caller.
     */
    public @Override int loadState(String name) {
        int result = super.loadState(engine.getSavePath(name));
        if (result == 2)
            GameUtils.showMessage(R.string.msg_cant_load_state);
        return result;
    }

    /**
     * Sets every field to the value for a new game, then clearLevel resets the per-level fields
     * and pools.
     */
    public void reset() {
        levelName = "e00m00";
        enabled = true;
        locked = false;
        fogEnabled = true;
        hidden = false;
        // A 1 by 1 size makes clearLevel allocate a 1 by 1 visitCount. Note that reset does not
        // reallocate the tile, overlay or decor grids.
        width = 1;
        height = 1;

        mode = 1;
        health = 100;
        kills = 0;
        pickedItems = 0;
        foundSecrets = 0;
        timeSpent = 0;
        finished = false;
        scoreBase = 0;
        // cursorTarget -1 means no target. clearLevel sets the same value.
        cursorTarget = -1;
        bossAlive = false;
        paused = false;
        dirty = false;
        moveCount = 0;
        turnCount = 0;
        fireDelay = 0;
        moveDelay = 0;

        for (int i = 0; i < 10; i++)
            flags[i] = false;
        for (int i = 0; i < 3; i++)
            counters[i] = 0;
        for (int i = 0; i < 7; i++)
            goalProgress[i] = 0;

        // A fresh state starts with flags 0 and 1 set and counters[0] at 50. Every other flag,
        // counter and goal count is cleared first.
        flags[0] = true;
        flags[1] = true;
        counters[0] = 50;

        clearLevel();
    }

    public @Override void attachEngine(GameEngine engine) {
        // Engine-dependent methods such as setCameraAngle, readFrom and the save and load methods
        // need this to run first.
        this.engine = engine;
        // Every slot of these pools is attached, used or not. Other pools are not attached here.
        for (int i = 0; i < playerStates.items.length; i++)
            playerStates.items[i].attachEngine(engine);
        for (int i = 0; i < creatures.items.length; i++)
            creatures.items[i].attachEngine(engine);
        for (int i = 0; i < lights.items.length; i++)
            lights.items[i].attachEngine(engine);
        for (int i = 0; i < sounds.items.length; i++)
            sounds.items[i].attachEngine(engine);
    }

    public void setYaw(float yaw) {
        // Clamps to the range -5 to 5, so 7.2 is stored as 5. readFrom and clearLevel assign yaw
        // directly and skip this clamp.
        if (yaw < -5.0f)
            yaw = -5.0f;
        else if (yaw > 5.0f)
            yaw = 5.0f;
        this.yaw = yaw;
    }

    public @Override boolean saveState(String name) {
        // Pending score goes into the profile and is cleared before the save. The saved state
        // therefore holds 0, and the score stays credited even if the save below fails.
        if (pendingScore != 0) {
            engine.profile.score += pendingScore;
            engine.profile.update();
            pendingScore = 0;
        }

        // A failed save shows a message and returns false. Success returns true with no message.
        if (!super.saveState(engine.getSavePath(name))) {
            GameUtils.showMessage(R.string.msg_cant_save_state);
            return false;
        }

        return true;
    }

    /**
     * Resets the per-level counters and pools but keeps width, height, levelName and the
     * cross-level stats that reset sets.
     */
    public void clearLevel() {
        stage = 0;
        hitCount = 0;
        missCount = 0;
        ammo = 0;
        keys = 0;
        armor = 0;
        lives = 0;
        coins = 0;
        pendingScore = 0;
        scoreBase = 0;
        cursorTarget = -1;
        bossAlive = false;
        won = false;
        yaw = 0;
        bonusCount = 0;
        spawnCount = 0;
        // started becomes true here, even though readFrom may later load a different value.
        started = true;

        // Each pool is emptied in place, so its preallocated items, including the ones
        // attachEngine set up, are kept.
        playerStates.clear();
        creatures.clear();
        missiles.clear();
        triggers.clear();
        levers.clear();
        cellItems.clear();
        effects.clear();
        decals.clear();
        lights.clear();
        sounds.clear();

        // Always 254 lists, whatever the map size.
        for (int i = 0; i < 254; i++)
            cellItems.add(new ArrayList<CellItem>());
        // visitCount is reallocated at the current height and width. Java already fills a new int
        // array with zeros, and the loop sets each cell to zero as well.
        visitCount = new int[height][width];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                visitCount[y][x] = 0;
    }
}
