package zame.game.engine;

import java.io.IOException;

import zame.game.engine.data.Persistable;
import zame.game.engine.data.PoolItem;
import zame.game.engine.data.StateReader;
import zame.game.engine.data.StateWriter;

/**
 * A pool slot of the level state's 3D world. The world itself is not rebuilt, so a slot saves
 * only the fields that a subclass declares.
 */
public class WorldItem extends PoolItem implements Persistable, EngineAware {
    protected GameEngine engine;

    public @Override void attachEngine(GameEngine engine) {
        this.engine = engine;
    }

    public @Override void readFrom(StateReader reader) {
    }

    public @Override void writeTo(StateWriter writer) throws IOException {
    }
}
