/*
 * Declares one no-argument callback, intercept, for implementers to supply.
 */
package com.raldelin.fun.me.common;

public interface EasyLayoutIntercept {

    void intercept();
}
