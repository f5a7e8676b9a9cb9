/*
 * Intercepts a window's callback chain: the wrapper saves whatever callback the window had,
 * installs an anonymous replacement, and each method forwards to the saved original when one
 * exists. The one added behaviour is in window focus changes, which first report the focus flag
 * and the captured vFlags to the game callbacks. When there is no original, or the platform is
 * older than a method's gate, methods return false or null, or do nothing.
 */
package zame.game.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowCallbackWrapper {
	// Replaces the window callback with one that forwards everything to the original
	// callback and additionally reports focus changes to the game callbacks.
	public static void wrapCallback(Window window, final GameCallbacks callback, final int vFlags) {
		// Read before setCallback so the saved reference is the previous callback and not the
		// wrapper; reading it afterwards would make every forward call itself recursively.
		final Window.Callback original = window.getCallback();
		window.setCallback(new Window.Callback() {
			@Override
			@TargetApi(12)
			public boolean dispatchGenericMotionEvent(MotionEvent event) {
				// Guarded by SDK_INT because the forwarded method is only called from API 12 up;
				// on older devices, or with no original, the event is reported as unhandled by
				// returning false.
				if (Build.VERSION.SDK_INT >= 12 && original != null) {
					return original.dispatchGenericMotionEvent(event);
				}
				return false;
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (original != null) {
					return original.dispatchKeyEvent(event);
				}
				// False tells the dispatcher the key event was not consumed.
				return false;
			}

			@Override
			@TargetApi(11)
			public boolean dispatchKeyShortcutEvent(KeyEvent event) {
				if (Build.VERSION.SDK_INT >= 11 && original != null) {
					return original.dispatchKeyShortcutEvent(event);
				}
				return false;
			}

			@Override
			public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
				if (original != null) {
					return original.dispatchPopulateAccessibilityEvent(event);
				}
				return false;
			}

			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				if (original != null) {
					return original.dispatchTouchEvent(event);
				}
				return false;
			}

			@Override
			public boolean dispatchTrackballEvent(MotionEvent event) {
				if (original != null) {
					return original.dispatchTrackballEvent(event);
				}
				return false;
			}

			@Override
			@TargetApi(11)
			public void onActionModeFinished(ActionMode mode) {
				if (Build.VERSION.SDK_INT >= 11 && original != null) {
					original.onActionModeFinished(mode);
				}
			}

			@Override
			@TargetApi(11)
			public void onActionModeStarted(ActionMode mode) {
				if (Build.VERSION.SDK_INT >= 11 && original != null) {
					original.onActionModeStarted(mode);
				}
			}

			@Override
			public void onAttachedToWindow() {
				if (original != null) {
					original.onAttachedToWindow();
				}
			}

			@Override
			public void onContentChanged() {
				if (original != null) {
					original.onContentChanged();
				}
			}

			@Override
			public boolean onCreatePanelMenu(int featureId, Menu menu) {
				if (original != null) {
					return original.onCreatePanelMenu(featureId, menu);
				}
				return false;
			}

			@Override
			public View onCreatePanelView(int featureId) {
				if (original != null) {
					return original.onCreatePanelView(featureId);
				}
				// Null means no custom panel view is supplied, so the window uses its default.
				return null;
			}

			@Override
			public void onDetachedFromWindow() {
				if (original != null) {
					original.onDetachedFromWindow();
				}
			}

			@Override
			public boolean onMenuItemSelected(int featureId, MenuItem item) {
				if (original != null) {
					return original.onMenuItemSelected(featureId, item);
				}
				return false;
			}

			@Override
			public boolean onMenuOpened(int featureId, Menu menu) {
				if (original != null) {
					return original.onMenuOpened(featureId, menu);
				}
				return false;
			}

			@Override
			public void onPanelClosed(int featureId, Menu menu) {
				if (original != null) {
					original.onPanelClosed(featureId, menu);
				}
			}

			@Override
			public boolean onPreparePanel(int featureId, View view, Menu menu) {
				if (original != null) {
					return original.onPreparePanel(featureId, view, menu);
				}
				return false;
			}

			@Override
			public boolean onSearchRequested() {
				if (original != null) {
					return original.onSearchRequested();
				}
				return false;
			}

			@Override
			public boolean onSearchRequested(SearchEvent event) {
				if (original != null) {
					return original.onSearchRequested(event);
				}
				return false;
			}

			@Override
			public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
				if (original != null) {
					original.onWindowAttributesChanged(attrs);
				}
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				// The game callbacks are notified before the original and even when no original
				// exists; vFlags is the value captured at wrap time, so every focus report carries
				// the same flags.
				callback.onVisibilityChanged(hasFocus, vFlags);
				if (original != null) {
					original.onWindowFocusChanged(hasFocus);
				}
			}

			@Override
			@TargetApi(12)
			public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
				if (Build.VERSION.SDK_INT >= 12 && original != null) {
					return original.onWindowStartingActionMode(callback);
				}
				return null;
			}

			@Override
			public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
				// The two-argument variant is gated at API 23, higher than the others; below that,
				// or without an original, null is returned without consulting anything.
				if (Build.VERSION.SDK_INT >= 23 && original != null) {
					return original.onWindowStartingActionMode(callback, type);
				}
				return null;
			}
		});
	}
}
