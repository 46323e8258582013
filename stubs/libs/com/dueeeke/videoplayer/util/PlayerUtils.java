// Stand-in for the dueeeke video player: screen size and activity helpers (not the real library).
package com.dueeeke.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PlayerUtils {

    /** Screen width in pixels; with isIncludeNav the navigation bar is counted too. */
    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        return metrics(context, isIncludeNav).widthPixels;
    }

    /** Screen height in pixels; with isIncludeNav the navigation bar is counted too. */
    public static int getScreenHeight(Context context, boolean isIncludeNav) {
        return metrics(context, isIncludeNav).heightPixels;
    }

    private static DisplayMetrics metrics(Context context, boolean isIncludeNav) {
        if (isIncludeNav) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics real = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(real);
                return real;
            }
        }
        return context.getResources().getDisplayMetrics();
    }

    /** The activity behind a (possibly wrapped) context, or null. */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
