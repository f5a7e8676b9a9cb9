package zame.game;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * Resources that the layout classes read by index.
 */
public class AppResources {
    /** 0 bottom%, 1 centerX%, 2 centerY%, 3 right%, 4 left offset, 5 left%, 6 top offset, 7 top%. */
    public static final int[] AbsoluteLayout_Layout = R.styleable.AbsoluteLayout_Layout;
}
