/*
 * Both public methods go through getPackageInfo, which looks up the app's own package with flags 0
 * and turns NameNotFoundException into null.
 */
package com.raldelin.basicres.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version code and version name of the installed package; 0 and "" when the package cannot be read.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returning 0 keeps callers free of null checks. Compared with VersionBean.getCode, it
        // reads as older than any positive server code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can itself be null, so that case also returns "", the same as an unreadable
        // package.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
