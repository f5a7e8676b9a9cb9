/*
 * Declares an analytics sink that takes category, action, label and numeric value events plus a
 * flush step; the factory ignores its async flag.
 */
package zame.game.core;

public abstract class EventTracker {
    // Always hands out a tracker that does nothing.
    public static synchronized EventTracker create(boolean async) {
        return new NoOpEventTracker();
    }

    public abstract void send(String category, String action, String label, long value);

    /**
     * Sends first and flushes second, so this event is covered by the flush.
     */
    public void sendAndFlush(String category, String action, String label, long value) {
        send(category, action, label, value);
        flush();
    }

    public abstract void flush();
}
