/*
 * Holds a fixed list of eighteen country entries and picks the one that matches the device's
 * country code. instance must run before getAreaCode, because it stores the application context
 * the lookup uses and fills the static list that is searched. The lookup falls back to the first
 * entry when the code is not listed, and to a bare entry with code 1 and short name US when there
 * is no code at all.
 */
package com.raldelin.fun.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.raldelin.basicres.models.CountryCodeBean;
import com.raldelin.basicres.util.CountryCodeUilts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps a fixed country-code list and the application context for looking up the current country.
 */
public class AreaCodeUtils {

    /**
     * Public and static; getAreaCode searches this list, so the list is empty until instance has
     * run.
     */
    public static List<CountryCodeBean> areaCodeList = new ArrayList<CountryCodeBean>();
    /**
     * Application context taken from the most recent activity passed to instance.
     */
    public static Context mContext;
    private static AreaCodeUtils areaCodeUtils;

    /**
     * Every call stores the activity's application context and rebuilds the static list, even
     * when the instance already exists.
     */
    public static AreaCodeUtils instance(Activity context) {
        mContext = context.getApplicationContext();
        if (areaCodeUtils == null) {
            areaCodeUtils = new AreaCodeUtils();
        }
        areaCodeList = areaCodeUtils.getAreaCodeList();
        return areaCodeUtils;
    }

    /**
     * Builds a new list on each call. Each entry holds an English name, a Chinese name, a dialing
     * code and a two-letter short name; for example, Hong Kong maps to 852 and HK.
     */
    public List<CountryCodeBean> getAreaCodeList() {
        List<CountryCodeBean> areaCodeList = new ArrayList<CountryCodeBean>();
        areaCodeList.add(new CountryCodeBean("United States", "美国", "1", "US"));
        areaCodeList.add(new CountryCodeBean("Hong Kong", "香港", "852", "HK"));
        areaCodeList.add(new CountryCodeBean("Singapore", "新加坡", "65", "SG"));
        areaCodeList.add(new CountryCodeBean("China", "中国", "86", "CN"));
        areaCodeList.add(new CountryCodeBean("India", "印度", "91", "IN"));
        areaCodeList.add(new CountryCodeBean("Philippines", "菲律宾", "63", "PH"));
        areaCodeList.add(new CountryCodeBean("Vietnam", "越南", "84", "VN"));
        areaCodeList.add(new CountryCodeBean("Malaysia", "马来西亚", "60", "MY"));
        areaCodeList.add(new CountryCodeBean("Thailand", "泰国", "66", "TH"));
        areaCodeList.add(new CountryCodeBean("Indonesia", "印度尼西亚", "62", "ID"));
        areaCodeList.add(new CountryCodeBean("Japan", "日本", "81", "JP"));
        areaCodeList.add(new CountryCodeBean("Korea", "韩国", "82", "KR"));
        areaCodeList.add(new CountryCodeBean("Mongolia", "蒙古", "976", "MN"));
        areaCodeList.add(new CountryCodeBean("Saudi Arabia", "沙特阿拉伯", "966", "SA"));
        areaCodeList.add(new CountryCodeBean("United Arab Emirates", "阿拉伯联合酋长国", "971", "AE"));
        areaCodeList.add(new CountryCodeBean("Taiwan", "台湾省", "886", "TW"));
        areaCodeList.add(new CountryCodeBean("United Kingdom", "英国", "44", "GB"));
        areaCodeList.add(new CountryCodeBean("Australia", "澳大利亚", "61", "AU"));

        return areaCodeList;
    }

    public CountryCodeBean getAreaCode() {
        CountryCodeBean code = new CountryCodeBean();
        String countryCode = CountryCodeUilts.getCountryCode(mContext);
        // An empty or null country code yields a new object with only code 1 and short name US,
        // not the list's own United States entry.
        if (TextUtils.isEmpty(countryCode)) {
            code.setCode("1");
            code.setShortName("US");
            return code;
        }
        for (CountryCodeBean countryCodeBean : areaCodeList) {
            // The device code is upper-cased before comparing, so "sg" matches the Singapore
            // entry.
            if (countryCodeBean.getShortName().equals(countryCode.toUpperCase(Locale.ROOT))) {
                return countryCodeBean;
            }
        }
        // An unlisted code such as "FR" returns the first entry, United States; if the list is
        // still empty, this get(0) throws.
        return areaCodeList.get(0);
    }
}
