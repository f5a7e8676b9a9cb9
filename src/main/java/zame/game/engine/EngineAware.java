/*
 * Lets a part receive a reference to the game engine.
 */
package zame.game.engine;

public interface EngineAware {
    void attachEngine(GameEngine engine);
}
