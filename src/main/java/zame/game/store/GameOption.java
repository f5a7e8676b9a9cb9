package zame.game.store;

/**
 * The profile's record of one product: whether it is owned, and the value chosen for it.
 */
public class GameOption {
    public boolean purchased;
    public int value;
}
