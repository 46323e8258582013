/*
 * Shows the given message as a plain Toasty toast using the context from App.getApplication().
 */
package com.raldelin.fun.utils;

import com.raldelin.fun.App;

import es.dmoral.toasty.Toasty;

public class MixToast {

    public static void MixToast(String message) {

        Toasty.normal(App.getApplication(), message).show();
    }
}
