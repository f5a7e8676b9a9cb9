/*
 * A world pool slot that adds no fields, so it saves and restores nothing of its own.
 */
package zame.game.engine;

public class Trigger extends WorldItem {
}
