/*
 * Stores one cell item as three ints, kind, param and value, and saves and restores them under
 * field ids 1 to 3. readFrom and writeTo must use the same id for each field.
 */
package zame.game.engine;

import java.io.IOException;

import zame.game.engine.data.Persistable;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

public class CellItem implements Persistable {
    public int kind, param, value;

    public @Override void readFrom(StateReader reader) {
        kind = reader.readInt(1);
        param = reader.readInt(2);
        value = reader.readInt(3);
    }

    public @Override void writeTo(StateWriter writer) throws IOException {
        writer.write(1, kind);
        writer.write(2, param);
        writer.write(3, value);
    }
}
