package zame.game.engine.data;

import java.io.IOException;

/**
 * Something that saves its fields under numeric keys and reads them back under the same keys.
 */
public interface Persistable {
    void readFrom(StateReader reader);

    void writeTo(StateWriter writer) throws IOException;
}
