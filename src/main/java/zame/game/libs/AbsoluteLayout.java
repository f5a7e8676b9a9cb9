/*
 * Places each child at a pixel offset or at a fraction of this layout's size, in both axes.
 * onMeasure sizes children through makeChildMeasureSpec, then onLayout reads their measured sizes
 * and uses resolveChildSize to find each top-left corner, adding the leading space. Percents are
 * scaled by the parent size divided by its zoom.
 */
package zame.game.libs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import org.zamedev.gloomydungeons2.fullnfree.R;

@RemoteViews.RemoteView
public class AbsoluteLayout extends LayoutBase
{
	/**
	 * Zero means unset for every offset and percent; resolveChildSize picks the first set field in
	 * offset, start, center, end order.
	 */
	public static class AbsoluteLayoutParams extends LayoutBaseParams
	{
		public int leftOffset;
		public int topOffset;
		public float leftPercent;
		public float topPercent;
		public float centerXPercent;
		public float centerYPercent;
		public float rightPercent;
		public float bottomPercent;

		public AbsoluteLayoutParams(int pWidth, int pHeight, int pLeftOffset, int pTopOffset)
		{
			super(pWidth, pHeight);
			leftOffset = pLeftOffset;
			topOffset = pTopOffset;
		}

		public AbsoluteLayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);

			// The array is recycled after reading.
			TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.AbsoluteLayout_Layout);
			leftOffset = a.getDimensionPixelOffset(R.styleable.AbsoluteLayout_Layout_layout_leftOffset, 0);
			topOffset = a.getDimensionPixelOffset(R.styleable.AbsoluteLayout_Layout_layout_topOffset, 0);
			leftPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_leftPercent, 0);
			topPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_topPercent, 0);
			centerXPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_centerXPercent, 0);
			centerYPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_centerYPercent, 0);
			rightPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_rightPercent, 0);
			bottomPercent = a.getFloat(R.styleable.AbsoluteLayout_Layout_layout_bottomPercent, 0);
			a.recycle();
		}

		public AbsoluteLayoutParams(LayoutParams source) { super(source); }
	}

	public AbsoluteLayout(Context c) { super(c); }
	public AbsoluteLayout(Context c, AttributeSet attrs) { super(c, attrs); }
	public AbsoluteLayout(Context c, AttributeSet attrs, int defStyle) { super(c, attrs, defStyle); }

	/**
	 * Returns an exact spec for a percent when no positive size is given, for a nonnegative size,
	 * or for MATCH_PARENT, capped by the space left after spacing; WRAP_CONTENT gives AT_MOST.
	 * Example: parentSize 1000, zoom 2, spaces 100, percent 0.5, value 0 gives min(900, 250), so
	 * exactly 250.
	 */
	public static int makeChildMeasureSpec(int parentSize, float parentZoom, int spacesSize, int paramValue, float paramPercent)
	{
		int specSize;
		int specMode;

		// Clamped so spacing wider than the parent gives zero rather than a negative size.
		int availableSize = Math.max(0, parentSize - spacesSize);

		if (paramPercent > 0 && paramValue <= 0)
		{
			specSize = Math.min(availableSize, (int)(parentSize / parentZoom * paramPercent));
			specMode = MeasureSpec.EXACTLY;
		}
		else
		if (paramValue >= 0)
		{
			specSize = Math.min(availableSize, paramValue);
			specMode = MeasureSpec.EXACTLY;
		}
		else
		if (paramValue == LayoutParams.WRAP_CONTENT)
		{
			specSize = availableSize;
			specMode = MeasureSpec.AT_MOST;
		}
		else
		if (paramValue == LayoutParams.MATCH_PARENT)
		{
			specSize = availableSize;
			specMode = MeasureSpec.EXACTLY;
		}
		else
		{
			// Any other negative size yields an unspecified spec of zero.
			specSize = 0;
			specMode = MeasureSpec.UNSPECIFIED;
		}

		return MeasureSpec.makeMeasureSpec(specSize, specMode);
	}

	/**
	 * A positive offset wins, then the start, center and end percents in that order; centering
	 * subtracts half the child size and end alignment subtracts all of it. Example: parentSize
	 * 800, zoom 1, center 0.5, child 100 gives 400 - 50 = 350. With nothing set, the raw offset,
	 * zero or negative, is returned.
	 */
	protected int resolveChildSize(int parentSize, float parentZoom, int paramValue, float leftPercent, float centerXPercent, float rightPercent, int paramSize)
	{
		if (paramValue > 0)
			return paramValue;

		if (leftPercent > 0)
			return (int)(parentSize / parentZoom * leftPercent);

		if (centerXPercent > 0)
			return (int)(parentSize / parentZoom * centerXPercent - (paramSize / 2f));

		if (rightPercent > 0)
			return (int)(parentSize / parentZoom * rightPercent - paramSize);

		return paramValue;
	}

	protected void measureChild(View child, AbsoluteLayoutParams l)
	{
		child.measure(
				makeChildMeasureSpec(layoutWidth, widthZoom, spaceLeft + spaceRight, l.width, l.widthPercent),
				makeChildMeasureSpec(layoutHeight, heightZoom, spaceTop + spaceBottom, l.height, l.heightPercent)
			);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof AbsoluteLayoutParams; }

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() { return new AbsoluteLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0); }

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new AbsoluteLayoutParams(this.getContext(), attrs); }

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new AbsoluteLayoutParams(p); }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int count = getChildCount();
		for (int n = 0; n < count; n++)
		{
			View child = getChildAt(n);
			// Gone children are skipped here and in onMeasure, so they take no space.
			if (child.getVisibility() != GONE)
			{
				AbsoluteLayoutParams l = (AbsoluteLayoutParams)child.getLayoutParams();
				int cw = child.getMeasuredWidth();
				int ch = child.getMeasuredHeight();
				// The measured size from onMeasure is kept; only the position comes from the
				// params.
				int cl = spaceLeft + resolveChildSize(layoutWidth, widthZoom, l.leftOffset, l.leftPercent, l.centerXPercent, l.rightPercent, cw);
				int ct = spaceTop + resolveChildSize(layoutHeight, heightZoom, l.topOffset, l.topPercent, l.centerYPercent, l.bottomPercent, ch);
				child.layout(cl, ct, cl + cw, ct + ch);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();

		for (int n = 0; n < count; n++)
		{
			View child = getChildAt(n);
			if (child.getVisibility() != GONE)
			{
				AbsoluteLayoutParams l = (AbsoluteLayoutParams)child.getLayoutParams();

				// the cast selects the base class overload
				measureChild(child, (LayoutBase.MeasureParams)l);
				// This call runs last, so its specs decide the child's final measured size.
				measureChild(child, l);
			}
		}
	}
}
