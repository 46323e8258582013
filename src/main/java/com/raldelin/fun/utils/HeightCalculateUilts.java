/*
 * Computes display sizes relative to the screen. heightCalcelate scales a height-to-width ratio by
 * the app's screen width. getMaxWidth and getMaxHeight read the default display's pixel size
 * through the given context's WindowManager.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.raldelin.fun.App;

import java.math.BigDecimal;

//高度算法
public class HeightCalculateUilts {

    /**
     * Returns min(height/width, 4/3) times the screen width in pixels. The fraction is cut, not
     * rounded. Null, zero or negative input gives 0. On a 1080 px screen, height 300 and width 600
     * → 0.5 → 540, and height 1000 and width 500 → capped at 1.33333334 → 1440.
     */
    public final static int heightCalcelate(BigDecimal height, BigDecimal width) {
        if (height == null || width == null) {
            return 0;
        }
        int heightCom = height.compareTo(new BigDecimal(0));
        int widthCom = width.compareTo(new BigDecimal(0));
        // compareTo gives -1, 0 or 1, so this rejects any height or width that is zero or
        // negative.
        if(heightCom ==-1 || heightCom==0 || widthCom==-1 ||widthCom==0){
            return 0;
        }
        // Division keeps 8 decimals rounded up. Height 100 and width 300 give 0.33333334, which
        // times 1080 is 360.0000072 and truncates to 360.
        BigDecimal rate = height.divide(width, 8, BigDecimal.ROUND_CEILING);
        BigDecimal realHeight = new BigDecimal(0);
        int com1 = rate.compareTo(new BigDecimal(4).divide(new BigDecimal(3), 8, BigDecimal.ROUND_CEILING));
        // An exact tie with the rounded 4/3, as from height 400 and width 300, takes the cap just
        // like any larger ratio.
        switch (com1) {
            case 0:
                realHeight = new BigDecimal(4).divide(new BigDecimal(3), 8, BigDecimal.ROUND_CEILING);
                break;
            case 1:
                realHeight = new BigDecimal(4).divide(new BigDecimal(3), 8, BigDecimal.ROUND_CEILING);
                break;
            case -1:
                realHeight = rate;
                break;
        }
        // The width comes from the application's resources, not from a passed context as in
        // getMaxWidth.
        int currentWidth = App.getApplication().getResources().getDisplayMetrics().widthPixels;
        realHeight = realHeight.multiply(new BigDecimal(currentWidth));
        return realHeight.intValue();
    }

    public static int getMaxWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    public static int getMaxHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
