/*
 * Maps a numeric region code to its currency symbol: 1 gives ₱ and 2 gives Rp.
 */
package com.raldelin.fun.utils;

public class MoneyUtil {

    /**
     * @param type 1 菲律宾：P ; 2印尼 Rp
     * @return
     */
    public static String getCurrencyUnit(int type){
        // Any other code returns an empty string rather than null.
        String currencyUnit = "";

        switch (type){
            case 1:
                currencyUnit = "₱";
                break;

            case 2:
                currencyUnit = "Rp";
                break;
        }


        return currencyUnit;
    }

}
