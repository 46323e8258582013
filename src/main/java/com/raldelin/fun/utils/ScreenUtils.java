package com.raldelin.fun.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in pixels (the same measure as HeightCalculateUilts.getMaxWidth).
     */
    public static int getScreenWidth(Context context) {
        return HeightCalculateUilts.getMaxWidth(context);
    }

    /**
     * Scaled pixels to pixels, following the user's font scale.
     */
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
