/*
 * Holds a pooled effect's position, velocity, alive flag, lifetime and frame, and saves and
 * restores them under field ids 1 to 7. The ids in readFrom and writeTo must match.
 */
package zame.game.engine;

import java.io.IOException;

import zame.game.engine.data.Persistable;
import zame.game.engine.data.PoolItem;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

public class Effect extends PoolItem implements Persistable {

    public float posX, posY, velX, velY;
    public boolean alive;
    public int lifetime, frame;
    /**
     * owner is neither written nor read, so after readFrom it keeps whatever value this pooled
     * object already held.
     */
    public PlayerState owner;

    public @Override void readFrom(StateReader reader) {
        posX = reader.readFloat(1);
        posY = reader.readFloat(2);
        velX = reader.readFloat(3);
        velY = reader.readFloat(4);
        alive = reader.readBoolean(5);
        lifetime = reader.readInt(6);
        frame = reader.readInt(7);
    }

    public @Override void writeTo(StateWriter writer) throws IOException {
        writer.write(1, posX);
        writer.write(2, posY);
        writer.write(3, velX);
        writer.write(4, velY);
        writer.write(5, alive);
        writer.write(6, lifetime);
        writer.write(7, frame);
    }
}
