/*
 * An ImageView whose height is forced to one third of its measured width, whatever height the
 * layout asks for.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 以imageview左右两边为边长的 长度为一个1/3的矩形
 */

public class OneThirdImageView extends ImageView {
    public OneThirdImageView(Context context) {
        super(context);
    }

    public OneThirdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneThirdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OneThirdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // an unconstrained width measures as 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Height is a third of the width by integer division; for example, 900 px gives 300 and
        // 1000 px gives 333. Both sizes are passed as EXACTLY so the image cannot change them.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(childWidthSize / 3), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
