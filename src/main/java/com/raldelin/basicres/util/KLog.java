/*
 * Wraps a third-party logger behind a static switch: nothing is written until init(true) sets
 * isLog, which starts false. Each of the three methods prefixes the tag with raldelin_ and
 * forwards it to the library's error, info or debug call.
 */
package com.raldelin.basicres.util;

public class KLog {
    public static final String HTTP_TAG = "okhttp";
    public static final String SYA_TAG = "androidtag";
    /**
     * Plain static field, so a value set by init applies to every later log call in the process.
     */
    public static boolean isLog = false;

    public static void init(boolean isD) {
        KLog.isLog = isD;
    }

    public static void logE(String t, String p) {
        if (isLog) {
            // A switch on a String calls hashCode on it, so a null tag throws NullPointerException
            // here, though only while logging is enabled.
            switch (t) {
                case HTTP_TAG:
                    // Every branch uses the tag "raldelin_" + t. For example, "okhttp" becomes
                    // "raldelin_okhttp".
                    com.socks.library.KLog.e("raldelin_" + HTTP_TAG, p);
                    break;
                case SYA_TAG:
                    com.socks.library.KLog.e("raldelin_" + SYA_TAG, p);
                    break;
                default:
                    com.socks.library.KLog.e("raldelin_" + t, p);
                    break;
            }
        }
    }

    public static void logI(String t, String p) {
        if (isLog) {
            switch (t) {
                case HTTP_TAG:
                    com.socks.library.KLog.i("raldelin_" + HTTP_TAG, p);
                    break;
                case SYA_TAG:
                    com.socks.library.KLog.i("raldelin_" + SYA_TAG, p);
                    break;
                default:
                    com.socks.library.KLog.i("raldelin_" + t, p);
                    break;
            }
        }
    }

    public static void logD(String t, String p) {
        if (isLog) {
            switch (t) {
                case HTTP_TAG:
                    com.socks.library.KLog.d("raldelin_" + HTTP_TAG, p);
                    break;
                case SYA_TAG:
                    com.socks.library.KLog.d("raldelin_" + SYA_TAG, p);
                    break;
                default:
                    com.socks.library.KLog.d("raldelin_" + t, p);
                    break;
            }
        }
    }
}
