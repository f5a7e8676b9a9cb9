package zame.game.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the percent layouts: takes the whole size it is given, keeps it with its padding (the
 * spaces) and zoom, and measures children against the size left inside the spaces.
 */
public abstract class LayoutBase extends ViewGroup {
    /**
     * What a child's measure needs from its layout params.
     */
    public interface MeasureParams {
    }

    /**
     * Width and height percents of the layout's size; 0 leaves the child's own width or height.
     */
    public static class LayoutBaseParams extends ViewGroup.LayoutParams implements MeasureParams {
        public float widthPercent;
        public float heightPercent;

        public LayoutBaseParams(int width, int height) {
            super(width, height);
        }

        public LayoutBaseParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutBaseParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    protected int layoutWidth, layoutHeight;
    protected float widthZoom = 1.0f, heightZoom = 1.0f;
    protected int spaceLeft, spaceTop, spaceRight, spaceBottom;

    public LayoutBase(Context c) {
        super(c);
    }

    public LayoutBase(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LayoutBase(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        spaceLeft = getPaddingLeft();
        spaceTop = getPaddingTop();
        spaceRight = getPaddingRight();
        spaceBottom = getPaddingBottom();
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    /**
     * Measures the child by the platform's rules for its layout params, inside the spaces.
     */
    protected void measureChild(View child, MeasureParams params) {
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams)params;
        child.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY), spaceLeft + spaceRight, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY), spaceTop + spaceBottom, lp.height));
    }
}
