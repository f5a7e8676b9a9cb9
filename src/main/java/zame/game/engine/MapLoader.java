/*
 * Builds a level's creature configs from its asset text file. GameEngine.resetGame stores the
 * result in config.
 */
package zame.game.engine;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import zame.game.GameUtils;

/**
 * Holds the config of the level being played, read from assets/levels/NAME.txt: one
 * "creature TEXTURE" line per creature config; lines starting with # are comments.
 */
public class MapLoader {
    public LevelConfig config;

    public static class CreatureConfig {
        public int texture;
    }

    public static class LevelConfig {
        public CreatureConfig[] creatureConfigs;
    }

    public static LevelConfig load(AssetManager assets, String levelName) {
        ArrayList<CreatureConfig> creatures = new ArrayList<CreatureConfig>();
        // The asset is read as UTF-8, and the reader closes on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("levels/" + levelName + ".txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of whitespace turns "  creature   3 " into two parts. Blank
                // lines, comment lines and lines with any other part count are skipped.
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && parts[0].equals("creature")) {
                    CreatureConfig creature = new CreatureConfig();
                    creature.texture = Integer.parseInt(parts[1]);
                    creatures.add(creature);
                }
            }
        } catch (IOException e) {
            // A missing file gives an empty list, and a read error keeps the creatures read before
            // it.
            GameUtils.handleException(e);
        }
        LevelConfig config = new LevelConfig();
        // Never null: the array has length 0 when no creature lines were found.
        config.creatureConfigs = creatures.toArray(new CreatureConfig[0]);
        return config;
    }
}
