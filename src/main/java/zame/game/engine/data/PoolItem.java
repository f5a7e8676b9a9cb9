package zame.game.engine.data;

/**
 * A slot of a Pool; next links the slots in use, in the order they were taken.
 */
public class PoolItem {
    public PoolItem next;
}
