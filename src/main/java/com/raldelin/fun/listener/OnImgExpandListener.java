/*
 * Single-method callback that receives an image URL together with an android.graphics.Rect.
 */
package com.raldelin.fun.listener;

import android.graphics.Rect;

public interface OnImgExpandListener {
    void onImgExpand(String url, Rect rect);
}
