/*
 * Callback that hands one string back to the caller.
 */
package com.raldelin.fun.utils;

public interface StringCallBack {
    void callBak(String str);
}
