/*
 * attachToActivity must be called once the decor view has its content child, because it moves that
 * child into this layout. onInterceptTouchEvent records the down point and whether the touch
 * started on an ignored view, then steals the stream on the first rightward, mostly horizontal
 * move. onTouchEvent slides the content by scrolling this layout to negative x. On release it
 * starts the Scroller, and computeScroll drives it one frame at a time, calling the listener when
 * a slide-out ends. mFinishing is shared by these methods: it blocks new drags until that call.
 * Because the content moves by scrolling, the children's own layout is never changed.
 */
package com.raldelin.fun.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动退出: wraps an activity's content. A drag to the right that starts outside the ignored views
 * moves the content along; released past a third of the width it slides out and the
 * {@link SwipeBackLayoutExecuted} listener is told to close the activity, otherwise it slides back.
 */
public class SlideFinishLayout extends FrameLayout {

    /**
     * Called once, after the slide-out animation ends; closing the activity is left to the
     * listener.
     */
    public interface SwipeBackLayoutExecuted {
        void onSwipeBackExecuted(Activity activity);
    }

    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * Checked on each ACTION_DOWN.
     */
    private final List<View> mIgnoredViews = new ArrayList<>();
    private Activity mActivity;
    private SwipeBackLayoutExecuted mExecuted;
    /**
     * Raw coordinates are used because scrolling this layout moves the content under the finger.
     * mLastX holds the previous position, so each move scrolls by its own step.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mSliding;
    private boolean mIgnoreTouch;
    /**
     * Set when a release passes the threshold, and cleared when the slide-out ends.
     */
    private boolean mFinishing;

    public SlideFinishLayout(Context context) {
        this(context, null);
    }

    public SlideFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * Moves the activity's decor content into this layout and puts this layout into the decor
     * view in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is moved as a whole, so everything it holds slides together.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    public void setSwipeBackLayoutExecuted(SwipeBackLayoutExecuted executed) {
        mExecuted = executed;
    }

    /**
     * A drag that starts on this view (e.g. a horizontally scrolling list) is left to it.
     */
    public void addIgnoredView(View view) {
        // Null views and duplicates are skipped.
        if (view != null && !mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : mIgnoredViews) {
            // A hidden view, or one with no visible area, does not block a slide.
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDownY = ev.getRawY();
                mSliding = false;
                // Decided once per gesture, at the down point; later moves over an ignored view do
                // not change it.
                mIgnoreTouch = isInIgnoredView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIgnoreTouch && !mFinishing) {
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    // This accepts moves within about 27 degrees of straight right. With a slop of
                    // 24, dx 40 and dy 15 slides because 15 is below 20, dy 25 does not, and any
                    // leftward move never passes.
                    if (dx > mTouchSlop && Math.abs(dy) < dx / 2) {
                        mSliding = true;
                        // Resets the reference to the current position, so the content does not
                        // jump by the slop distance on the first scroll.
                        mLastX = ev.getRawX();
                        // Returning true sends the child a cancel and routes the rest of the
                        // gesture to onTouchEvent.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN reaches here only when no child took it. Claiming it, unless it
                // started on an ignored view, keeps the later moves coming.
                return !mIgnoreTouch;
            case MotionEvent.ACTION_MOVE:
                // When this view holds the stream directly, the intercept method is not asked
                // about later moves, so the slop check is repeated here, without the angle test.
                if (mSliding || (ev.getRawX() - mDownX > mTouchSlop && !mIgnoreTouch)) {
                    mSliding = true;
                    // From a last position of 300 to a new one of 320, delta is -20, so scrollX
                    // drops by 20 and the content moves 20 px to the right.
                    int delta = (int) (mLastX - ev.getRawX());
                    mLastX = ev.getRawX();
                    // Scrolling by a negative x moves the content right; it never goes left of 0.
                    int newScroll = Math.min(0, getScrollX() + delta);
                    scrollTo(newScroll, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    int scrollX = getScrollX();
                    // With a width of 1080 the threshold is 360 px, so a scrollX of -400 finishes.
                    if (-scrollX >= getWidth() / 3) {
                        mFinishing = true;
                        // From -400 it scrolls by -680 to -1080, which puts the content fully off
                        // the right edge.
                        mScroller.startScroll(scrollX, 0, -(getWidth() + scrollX), 0, 250);
                    } else {
                        mScroller.startScroll(scrollX, 0, -scrollX, 0, 250);
                    }
                    // Makes computeScroll run on the next frame.
                    postInvalidateOnAnimation();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
            // Scroller sets isFinished on the call that reaches the end and still returns true, so
            // this check sees the last frame. Clearing mFinishing makes the callback run only
            // once.
            if (mScroller.isFinished() && mFinishing) {
                mFinishing = false;
                if (mExecuted != null && mActivity != null) {
                    mExecuted.onSwipeBackExecuted(mActivity);
                }
            }
        }
    }
}
