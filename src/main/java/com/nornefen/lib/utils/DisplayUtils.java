package com.nornefen.lib.utils;

/**
 * Unit conversion for the screen.
 */
public class DisplayUtils {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(float dpValue) {
        float scale = ContextUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
