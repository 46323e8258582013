/*
 * Opens this app's details page in the Google Play Store app. It returns true once the activity is
 * started, or false with an error toast if starting it throws.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.raldelin.fun.R;

public class ToGooglePalyUilts {

    private static final String appPkg = "com.raldelin.fun";

    public static boolean launchAppDetail(Context context) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return false;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the Play Store package, so without that app startActivity
            // throws and the catch shows the toast.
            intent.setPackage("com.android.vending");
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MixToast.MixToast(context.getResources().getString(R.string.to_google_paly_errer));
            return false;
        }
    }

}
