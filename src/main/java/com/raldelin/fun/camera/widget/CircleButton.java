/*
 * Turns touches into photo and video events for an OnCaptureListener. ACTION_DOWN schedules
 * mStartRecord after the long-press timeout; if it runs, recording begins and mTick re-posts
 * itself every animation frame to redraw the ring and stop at the limit. ACTION_UP or
 * ACTION_CANCEL cancels a pending start and ends any recording, and an UP before the timeout
 * counts as a click. Touch handling, both runnables and drawing all run on the UI thread and share
 * mRecording, mLongPress and mRecordStart.
 */
package com.raldelin.fun.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍照/录像按钮: a round shutter button. A tap takes a photo; holding it starts a recording that
 * ends on release or after {@link #MAX_RECORD_MS}, while a ring fills with the elapsed time; a
 * release after the limit does nothing more.
 */
public class CircleButton extends View {

    public interface OnCaptureListener {
        void onTakePhoto();

        void onRecordStart();

        void onRecordEnd();
    }

    /**
     * CameraActivity also uses this as MediaRecorder's maximum duration.
     */
    public static final long MAX_RECORD_MS = 15000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnCaptureListener mListener;
    private boolean mRecording;
    /**
     * Set when recording starts and kept after an automatic stop, so the later release takes no
     * photo.
     */
    private boolean mLongPress;
    private long mRecordStart;

    private final Runnable mStartRecord = new Runnable() {
        @Override
        public void run() {
            mRecording = true;
            mLongPress = true;
            // Uses the same clock as mTick and onDraw, so all three measure the same elapsed time.
            mRecordStart = SystemClock.uptimeMillis();
            if (mListener != null) {
                mListener.onRecordStart();
            }
            postOnAnimation(mTick);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            // Reaching the limit ends the loop in stopRecord, which also stops the re-posting.
            if (SystemClock.uptimeMillis() - mRecordStart >= MAX_RECORD_MS) {
                stopRecord();
            } else {
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mLongPress = false;
                // If the finger lifts before this delay, the pending start is removed and the
                // press counts as a tap.
                postDelayed(mStartRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    stopRecord();
                } else if (!mLongPress) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    stopRecord();
                }
                return true;
            // Moves are consumed as well, so the gesture keeps reaching this view until UP or
            // CANCEL.
            default:
                return true;
        }
    }

    /**
     * A click (a tap, or performClick from code) takes a photo.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        // No photo is taken while a recording runs.
        if (!mRecording && mListener != null) {
            mListener.onTakePhoto();
        }
        return true;
    }

    private void stopRecord() {
        mRecording = false;
        removeCallbacks(mTick);
        invalidate();
        if (mListener != null) {
            mListener.onRecordEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are dropped so that no listener call happens after the view leaves its
        // window.
        removeCallbacks(mStartRecord);
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // For example, a 200×160 view gives radius 80, ring 9.6 and an inner disc of radius 60.8.
        float ring = radius * 0.12f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x80FFFFFF);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // The inner disc is red while recording and light grey while pressed.
        mPaint.setColor(mRecording ? Color.RED : (isPressed() ? Color.LTGRAY : Color.WHITE));
        canvas.drawCircle(cx, cy, radius - ring * 2, mPaint);

        if (mRecording) {
            // For example, 7,500 ms elapsed gives a half circle of 180°; the sweep is capped at
            // 360°.
            float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - mRecordStart) / (float) MAX_RECORD_MS);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ring);
            mPaint.setColor(Color.RED);
            // The arc's box is inset by half the stroke width so the ring stays inside the view.
            mArcRect.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // The arc starts at the top (−90°) and sweeps clockwise.
            canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
        }
    }
}
