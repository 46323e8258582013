package com.raldelin.fun.utils;

import com.raldelin.fun.App;

import es.dmoral.toasty.Toasty;

public class MixToast {

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static void MixToast(String sms) {

        Toasty.normal(App.getApplication(), sms).show();
    }
}
