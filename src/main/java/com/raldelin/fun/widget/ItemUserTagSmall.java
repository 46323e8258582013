package com.raldelin.fun.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户标签(小): the tag chip of {@link ItemUserTagBig} in a smaller text size, showing one tag.
 */
public class ItemUserTagSmall extends ItemUserTagBig {

    public ItemUserTagSmall(Context context) {
        this(context, (AttributeSet) null);
    }

    public ItemUserTagSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView.setTextSize(13);
        int padH = mTextView.getPaddingLeft();
        int padV = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        mTextView.setPadding(padH, padV, padH, padV);
    }

    public ItemUserTagSmall(Context context, String text) {
        this(context);
        setText(text);
    }
}
