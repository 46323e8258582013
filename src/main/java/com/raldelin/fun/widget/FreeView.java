/*
 * All touch handling runs through handleDrag, which both onInterceptTouchEvent and onTouchEvent
 * call, so a drag works whether the finger lands on a child or on the view itself. ACTION_DOWN
 * records the raw finger position and the current translation, and each move places the view at
 * that translation plus the finger's offset. The view moves only by translation, so its layout
 * position stays fixed and moveTo and stickToEdge compute their limits from getLeft and getRight.
 * mDragging is shared state: it decides interception, swallows clicks, and gates the edge snap.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮view (the coin popover): the user can drag it anywhere inside its parent; on release
 * it slides to the nearer left or right edge. A touch that does not move past the touch slop stays
 * a plain click on the view or its children.
 */
public class FreeView extends FrameLayout {

    /**
     * Scaled touch slop in pixels; movement past it on either axis starts a drag.
     */
    private final int mTouchSlop;
    /**
     * Raw screen coordinates, because event coordinates local to this view would shift as the view
     * itself moves under the finger.
     */
    private float mDownRawX, mDownRawY;
    /**
     * The drag offset is added to these, so a second drag continues from where the view was left.
     */
    private float mStartTranslationX, mStartTranslationY;
    private boolean mDragging;

    public FreeView(Context context) {
        this(context, null);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their clicks until the finger really moves.
        return handleDrag(ev) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN this can run after the intercept call already handled the same event;
        // doing so again resets the same values and is harmless.
        handleDrag(ev);
        if (mDragging) {
            return true;
        }
        // Returning true for ACTION_DOWN keeps the later events coming even when the view is not
        // clickable; otherwise no move would arrive and no drag could start.
        return super.onTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    private boolean handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running edge snap, so the translation read next is where the view is
                // now.
                animate().cancel();
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownRawX;
                float dy = ev.getRawY() - mDownRawY;
                // With a slop of 24 px, a move of dx 10 and dy 30 starts a drag, because the
                // vertical offset alone passes the slop.
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    setPressed(false);
                    // Keeps an enclosing scroll container from taking the rest of the stream once
                    // the drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // The offset is measured from the down point rather than added step by step,
                    // so no rounding drift builds up.
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag snaps; a tap leaves the view where it is.
                if (mDragging) {
                    stickToEdge();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the view by translation, kept inside the parent's bounds.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // These are translation limits, not positions: with left 100, right 200 and a parent
            // 1080 wide, translationX stays in the range -100 to 880.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private void stickToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // The view's centre in parent coordinates, including its translation.
        float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
        // For the example above, a translation of 300 gives a centre of 450, which is below 540,
        // so the target is -100. Only X animates, and Y keeps its place.
        float target = centerX < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        animate().translationX(target).setDuration(200).start();
    }
}
