/*
 * Formats timestamps as local date-time or hour-minute text, and parses UTC strings, using
 * formatters shared through a lazily loaded holder class. The holder's static block sets the UTC
 * formatter's zone once; the other two formatters use the device's default zone.
 */
package com.raldelin.fun.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {
    public static String getLocalDateFormat(long timestamp) {
        // Milliseconds since the epoch, shown as yyyy-MM-dd HH:mm:ss in the default zone.
        return Holder.standardSimpleDateFormat.format(new Date(timestamp));
    }

    public static String getLocalDateFormat(String timestamp) {
        long timeLong;
        try {
            // Any parse error or other throwable, including one from a null input, leads to epoch
            // 0 being formatted instead.
            timeLong = Holder.UTCSimpleDateFormat.parse(timestamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return getLocalDateFormat(0);
        } catch (Throwable e) {
            return getLocalDateFormat(0);
        }
        return getLocalDateFormat(timeLong);
    }

    public static String getDailyDateFormat(long timestamp) {
        return Holder.dailyDateFormat.format(new Date(timestamp));
    }

    public static String getUTCDateFormat() {
        // The current time as UTC text, in the same pattern that the string overload parses.
        return Holder.UTCSimpleDateFormat.format(new Date());
    }

    /**
     * The holder loads on first use, so the formatters are built once and every caller shares the
     * same instances.
     */
    private static class Holder {
        @SuppressLint("SimpleDateFormat") private static SimpleDateFormat standardSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat") private static SimpleDateFormat UTCSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        @SuppressLint("SimpleDateFormat") private static SimpleDateFormat dailyDateFormat = new SimpleDateFormat("HH:mm");

        static {
            UTCSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }
}
