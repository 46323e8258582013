/*
 * Single-method callback receiving an arbitrary object and its int position on report.
 */
package com.raldelin.fun.listener;

public interface OnReportClickListener {
    public void onReport(Object object,int position);
}
