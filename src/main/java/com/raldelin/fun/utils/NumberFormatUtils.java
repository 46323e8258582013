/*
 * Formats counts for display in short K/M form and parses strings to numbers, returning 0 instead
 * of throwing on empty or bad input.
 */
package com.raldelin.fun.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * One formatter is shared by all calls and re-patterned on each use, so a returned format is
     * only valid until the next getDecimalFormat call.
     */
    private static DecimalFormat mDecimalFormat;
    /**
     * 评论数
     * @param number
     * @return
     */
    public static String getCommentNumber(int number){
        String comment = "";
        double million = 1000000;
        double thousand = 1000;
        // Below 1000 the plain number is shown, with negatives clamped to 0.
        if (number < 1000){
            if (number < 0 ){
                number = 0;
            }

            comment = String.valueOf(number);
        }else if (number < 999950){

            // The 999950 cut-off sends values that would round to 1000K into the M branch, e.g.
            // 999949 gives 999.9K while 999950 gives 1M; 1000 shows as 1K because # drops a
            // trailing zero.
            double i = Double.valueOf(number).doubleValue() / thousand;

            comment = getDecimalFormat("#.#K").format(i);
        }else if (number < 999950000){
            double i = Double.valueOf(number).doubleValue() / million;
            comment = getDecimalFormat("#.#M").format(i);
        }else if(number >= 999950000){
            // From 999950000 on, where the M form would round to 1000M, a capped label is used.
            comment = "999+M";
        }


        return comment;
    }

    private static DecimalFormat getDecimalFormat(String str){
        if (mDecimalFormat == null) {
            mDecimalFormat = new DecimalFormat(str);
        } else {
            mDecimalFormat.applyPattern(str);
        }
        return mDecimalFormat;
    }

    public static int parseInt(String s){
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        try {
            // Overflow and non-digits throw NumberFormatException and map to 0, as empty input
            // does, so a result of 0 can't tell a real zero from a failure.
            return Integer.parseInt(s);
        }catch (Exception e){
            return 0;
        }
    }

    public static long parseLong(String s){
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        try {
            return Long.parseLong(s);
        }catch (Exception e){
            return 0;
        }
    }
}
