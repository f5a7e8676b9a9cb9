/*
 * A world item that adds no fields or behaviour.
 */
package zame.game.engine;

public class Sound extends WorldItem {
}
