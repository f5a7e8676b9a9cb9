/*
 * Overrides the nine shown game callbacks with empty bodies, so a caller can hold a non-null
 * callback object that ignores pause, resume, stop, scale, state, level, index and focus
 * notifications.
 */
package zame.game.core;

public class NullGameCallbacks extends GameCallbacks {
	@Override
	public void onPause() {
	}

	@Override
	public void onScale(int size, float coeff) {
	}

	@Override
	public void onStateChanged(WindowState windowState) {
	}

	@Override
	public void onActiveChanged(boolean isActive) {
	}

	@Override
	public void onVisibilityChanged(boolean hasFocus, int vFlags) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onLevelChanged(int level) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onIndexChanged(int index) {
	}
}
