/*
 * A world item that stores its effect flags, damage type and texture under keys 1, 2 and 3.
 * readFrom and writeTo must use the same keys for each field.
 */
package zame.game.engine;

import java.io.IOException;

import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

public class Creature extends WorldItem {
    public int effectFlags, damageType, texture;

    public @Override void readFrom(StateReader reader) {
        effectFlags = reader.readInt(1);
        damageType = reader.readInt(2);
        texture = reader.readInt(3);
    }

    public @Override void writeTo(StateWriter writer) throws IOException {
        writer.write(1, effectFlags);
        writer.write(2, damageType);
        writer.write(3, texture);
    }
}
