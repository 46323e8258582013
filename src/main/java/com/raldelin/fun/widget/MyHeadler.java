/*
 * A pull-to-refresh header for SmartRefreshLayout that only shows an inflated layout; its drag,
 * state and color callbacks are all empty, so it ignores progress and theme. The refresh layout
 * takes the view from getView(), moves it in the Translate spinner style, and waits the delay from
 * onFinish before springing back.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raldelin.fun.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/***
 * 自定义刷新头部作为样例
 ***/

public class MyHeadler extends FrameLayout implements RefreshHeader {

    public MyHeadler(Context context) {
        super(context);
        initView(context);
    }

    public MyHeadler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyHeadler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated against this view with attachToRoot false so the layout's root parameters are
        // kept, then added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_headview, this, false);
        addView(view);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        // The header is this FrameLayout itself, with the inflated layout as its child.
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // success is ignored, so successful and failed refreshes wait the same time.
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

}
