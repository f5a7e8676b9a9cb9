/*
 * Implements the tracker by discarding every event and flush request.
 */
package zame.game.core;

public class NoOpEventTracker extends EventTracker {
	@Override
	public void send(String category, String action, String label, long value) {
	}

	@Override
	public void flush() {
	}
}
