/*
 * Optionally turns its whole content upside down from a saved preference: a layout animation draws
 * the rotation and touch points are mirrored to match. The preference is read at construction and
 * again each time the window regains focus.
 */
package zame.game.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MyApplication;

public class FrameLayout extends org.holoeverywhere.widget.FrameLayout
{
	protected boolean rotated = getRotateSetting();

	public FrameLayout(Context ctx) { super(ctx); }
	public FrameLayout(Context ctx, AttributeSet attrs) { super(ctx, attrs); }
	public FrameLayout(Context ctx, AttributeSet attrs, int defStyle) { super(ctx, attrs, defStyle); }

	public void setRotated(boolean rotated)
	{
		this.rotated = rotated;
		setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), this.rotated ? R.anim.rotation : R.anim.no_rotation), 0.0f));
	}

	/**
	 * Both axes mirror about the view's last pixel, so with width 480 an x of 10 becomes 469.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// invert touch coordinates before actual touch dispatching
		if (rotated)
			event.setLocation((getWidth() - 1) - event.getX(), (getHeight() - 1) - event.getY());

		return super.dispatchTouchEvent(event);
	}

	/**
	 * In the layout editor the preference store is never read and rotation stays off.
	 */
	protected boolean getRotateSetting() { return !isInEditMode() && MyApplication.self.getPreferences().getBoolean("RotateScreen", false); }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) setRotated(getRotateSetting());
	}
}
