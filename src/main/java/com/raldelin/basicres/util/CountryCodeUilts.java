package com.raldelin.basicres.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.raldelin.basicres.ResLayer;
import com.raldelin.basicres.dao.SimpleDAOHelper;

import java.util.Locale;

/**
 * The user's region as a lower-case two-letter code. A region picked on the develop-region screen
 * (kept in memory and in Hawk) wins; otherwise the SIM country, then the network country, then the
 * default locale's country. A null context falls back to the application.
 */
public class CountryCodeUilts {

    private static String developRegion;

    public static void setDevelopRegion(String region) {
        developRegion = TextUtils.isEmpty(region) ? null : region.toLowerCase(Locale.US);
    }

    public static String getCountryCode(Context context) {
        if (TextUtils.isEmpty(developRegion) && Hawk.isBuilt()) {
            setDevelopRegion(SimpleDAOHelper.getDevelopRegion());
        }
        if (!TextUtils.isEmpty(developRegion)) {
            return developRegion;
        }
        Context ctx = context != null ? context : ResLayer.getApplication();
        String code = null;
        if (ctx != null) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = tm.getNetworkCountryIso();
                }
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toLowerCase(Locale.US);
    }

    /**
     * True when the installed application is built debuggable.
     */
    public static boolean isDebuggable() {
        Context ctx = ResLayer.getApplication();
        if (ctx == null) {
            return false;
        }
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
