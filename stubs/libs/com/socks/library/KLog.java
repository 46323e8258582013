// Stand-in for KLog (com.socks.library): logs a tag and its message objects through android.util.Log (not the real library).
package com.socks.library;

import android.util.Log;

public final class KLog {

    public static void e(String tag, Object... objects) {
        Log.e(tag, message(objects));
    }

    public static void i(String tag, Object... objects) {
        Log.i(tag, message(objects));
    }

    public static void d(String tag, Object... objects) {
        Log.d(tag, message(objects));
    }

    private static String message(Object... objects) {
        if (objects == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(object);
        }
        return sb.toString();
    }
}
