// Stand-in for EasyRefreshLayout (com.ajguan.library): pull down to refresh and load more at the end
// of a RecyclerView, with a head view and a bottom view (not the real library).
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends ViewGroup {

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }

    private static final int INVALID_POINTER = -1;

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private View contentView;
    /**
     * Stays null until setRefreshHeadView is called, so the pull threshold falls back to 64dp and
     * nothing is drawn above the content; the library installs a default refresh header of its
     * own.
     */
    private View headView;
    private View loadMoreView;
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** The pointer a pull follows; INVALID_POINTER drops the pull. */
    private int activePointerId = INVALID_POINTER;
    private float initialY;
    private boolean dragging;
    /** How far the content is pulled down, in pixels. */
    private int offset;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) checkLoadMore();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) checkLoadMore();
        }
    };

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    private View findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView && child != loadMoreView) {
                    contentView = child;
                    if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(scrollListener);
                    break;
                }
            }
        }
        return contentView;
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !events.contains(event)) events.add(event);
    }

    public void setRefreshHeadView(View view) {
        findContentView();
        if (headView != null) removeView(headView);
        headView = view;
        addView(headView);
    }

    public void setLoadMoreView(View view) {
        findContentView();
        if (loadMoreView != null) removeView(loadMoreView);
        loadMoreView = view;
        loadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(loadMoreView);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadMoreModel = model;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public boolean isEnablePullToRefresh() {
        return enablePullToRefresh;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void autoRefresh(long delayTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayTime);
    }

    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (loadMoreView != null) loadMoreView.setVisibility(GONE);
    }

    private void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        setOffset(headHeight());
        for (EasyEvent event : new ArrayList<>(events)) event.onRefreshing();
    }

    private void checkLoadMore() {
        View content = findContentView();
        if (loadMoreModel != LoadModel.COMMON_MODEL || loadingMore || refreshing || content == null
                || content.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        if (loadMoreView != null) loadMoreView.setVisibility(VISIBLE);
        for (EasyEvent event : new ArrayList<>(events)) event.onLoadMore();
    }

    private int headHeight() {
        int height = headView == null ? 0 : headView.getMeasuredHeight();
        return height > 0 ? height : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int value) {
        if (offset == value) return;
        offset = value;
        requestLayout();
    }

    private boolean canChildScrollUp() {
        View content = findContentView();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !enablePullToRefresh || refreshing || loadingMore) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = activePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(activePointerId);
                if (index < 0) return false;
                if (ev.getY(index) - initialY > touchSlop && !canChildScrollUp()) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = activePointerId == INVALID_POINTER ? -1 : ev.findPointerIndex(activePointerId);
                if (index < 0) return false;
                dragging = true;
                setOffset(Math.max(0, (int) ((ev.getY(index) - initialY) / 2)));
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    initialY = ev.getY(other) - offset * 2;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = dragging && offset >= headHeight();
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (release) {
                    startRefresh();
                } else {
                    setOffset(0);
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
            if (child.getVisibility() == GONE) continue;
            if (child == findContentView()) {
                child.measure(innerWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(innerWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = findContentView();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
        if (headView != null) {
            headView.layout(left, top + offset - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top + offset);
        }
        if (loadMoreView != null && loadMoreView.getVisibility() != GONE) {
            loadMoreView.layout(left, bottom - loadMoreView.getMeasuredHeight(), left + loadMoreView.getMeasuredWidth(), bottom);
        }
    }
}
