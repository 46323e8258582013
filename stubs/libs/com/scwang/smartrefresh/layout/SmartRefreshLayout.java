// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): pull down (or autoRefresh) to
// refresh, with a header view that moves with the content (not the real library).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int touchSlop;
    private View contentView;
    private RefreshHeader refreshHeader;
    private OnRefreshListener onRefreshListener;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float initialY;
    private boolean dragging;

    private final RefreshKernel kernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Whatever child comes first becomes the content. The library also finds a RefreshHeader
        // declared as a child in XML, which this stub does not do, so such a header would be laid
        // out here as the content.
        if (getChildCount() > 0) contentView = getChildAt(0);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) removeView(refreshHeader.getView());
        if (contentView == null && getChildCount() > 0) contentView = getChildAt(0);
        refreshHeader = header;
        addView(header.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) return false;
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) return this;
        int delay = refreshHeader == null ? 0 : refreshHeader.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.RefreshFinish) return;
                moveTo(0, false);
                setState(RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    private void startRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.RefreshFinish) return;
        if (refreshHeader != null) refreshHeader.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        moveTo(headerHeight(), false);
        setState(RefreshState.Refreshing);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (refreshHeader != null && old != newState) refreshHeader.onStateChanged(this, old, newState);
    }

    private int headerHeight() {
        int height = refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (100 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int value, boolean isDragging) {
        offset = value;
        if (refreshHeader != null) {
            int height = headerHeight();
            refreshHeader.onMoving(isDragging, value / (float) height, value, height, height * 2);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state != RefreshState.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialY > touchSlop && (contentView == null || !contentView.canScrollVertically(-1))) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None && state != RefreshState.PullDownToRefresh && state != RefreshState.ReleaseToRefresh) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int value = Math.max(0, (int) ((ev.getY() - initialY) / 2));
                moveTo(value, true);
                setState(value >= headerHeight() ? RefreshState.ReleaseToRefresh
                        : value > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (refreshHeader != null) refreshHeader.onReleased(this, headerHeight(), headerHeight() * 2);
                    startRefresh();
                } else {
                    moveTo(0, false);
                    setState(RefreshState.None);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean content = child == contentView;
            child.measure(innerWidth, MeasureSpec.makeMeasureSpec(innerHeight, content ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (refreshHeader != null) refreshHeader.onInitialized(kernel, headerHeight(), headerHeight() * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header always sits just above the content and moves with it, as with
            // SpinnerStyle.Translate. This stub never asks getSpinnerStyle, unlike the library,
            // which also places headers behind or in front of the content for its other styles.
            int y = child == contentView ? top + offset : top + offset - child.getMeasuredHeight();
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
