package zame.game.core;

/**
 * A state that the game's windows are put into; GameCallbacks.defaultState is the only one.
 */
public class WindowState {
}
