package com.raldelin.fun.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局: the app's name for the flow layout of com.nex3z.flowlayout, which lays the children out
 * left to right and starts a new row when the next child would pass the right padding edge.
 */
public class FlowLayout extends com.nex3z.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
