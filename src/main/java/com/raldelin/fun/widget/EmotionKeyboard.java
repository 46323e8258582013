/*
 * Coordinates an EditText, the content above it and an emoji panel so that either the keyboard or
 * the panel fills the bottom area. The binders only store views and set listeners; setEmotionView
 * and bindToEditText are needed before any touch or click, as that code uses mEmotionView and
 * mEditText unchecked. Each swap locks the content at its current pixel height, toggles keyboard
 * or panel, then restores its weight or saved height 200 ms later, once the window has resized.
 * Keyboard height is measured from the visible display frame and saved in SharedPreferences, so
 * the panel matches it while the keyboard is closed.
 */
package com.raldelin.fun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表情键盘切换: switches between the soft keyboard and an emoji panel in the same space. Create it
 * with with(), bind the input, the content above the input, the emoji button and the panel, then
 * call build(). The emoji button toggles the panel; touching the input brings the keyboard back.
 * While switching, the content's height is held so the screen does not jump. The panel takes the
 * last measured keyboard height (remembered in preferences).
 */
public class EmotionKeyboard {

    private static final String PREFS = "EmotionKeyboard";
    private static final String KEY_SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * Panel height in dp used when no keyboard height has been measured or saved yet.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private SharedPreferences mPrefs;
    private View mEmotionView;
    private EditText mEditText;
    private View mContentView;
    /**
     * Layout height before the first lock, for parents other than LinearLayout; null means no lock
     * is pending, so repeated locks keep the first value.
     */
    private Integer mContentHeightBeforeLock;

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.mPrefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return keyboard;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only on finger-up while the panel is visible is the panel swapped for the
                // keyboard under a lock; returning false lets the EditText still handle the touch,
                // setting cursor and focus.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionView.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    // The 200 ms delay gives the keyboard time to open and the window to resize
                    // before the content is released.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeight();
                        }
                    }, 200L);
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel showing goes back to the keyboard; keyboard showing is replaced by the
                // panel; with neither showing the panel just opens, unlocked, as no keyboard is
                // closing.
                if (mEmotionView.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionView = emotionView;
        return this;
    }

    /**
     * Lets the window resize for the keyboard and starts with the keyboard hidden.
     */
    public EmotionKeyboard build() {
        // ADJUST_RESIZE shrinks the window for the keyboard, which the visible-frame measure
        // relies on; STATE_ALWAYS_HIDDEN keeps it closed when the screen gains focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    private void showEmotionLayout() {
        // Measuring before hideSoftInput captures the open keyboard's height; if it is closed, the
        // saved height is used, else 260 dp, e.g. 780 px at density 3.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = mPrefs.getInt(KEY_SOFT_INPUT_HEIGHT,
                    (int) (DEFAULT_PANEL_HEIGHT_DP * mActivity.getResources().getDisplayMetrics().density));
        }
        hideSoftInput();
        mEmotionView.getLayoutParams().height = softInputHeight;
        mEmotionView.setVisibility(View.VISIBLE);
        mEmotionView.requestLayout();
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionView.isShown()) {
            mEmotionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Fixes the content's current height so the keyboard/panel swap does not resize it.
     */
    private void lockContentHeight() {
        if (mContentView == null) {
            return;
        }
        // In a LinearLayout the content fills space by weight; zero weight with a fixed height
        // freezes it, and unlock sets weight 1 rather than any saved value.
        if (mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
        } else {
            if (mContentHeightBeforeLock == null) {
                mContentHeightBeforeLock = mContentView.getLayoutParams().height;
            }
            mContentView.getLayoutParams().height = mContentView.getHeight();
        }
        mContentView.requestLayout();
    }

    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockContentHeight();
            }
        }, 200L);
    }

    private void unlockContentHeight() {
        if (mContentView == null) {
            return;
        }
        if (mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
        } else if (mContentHeightBeforeLock != null) {
            mContentView.getLayoutParams().height = mContentHeightBeforeLock;
            mContentHeightBeforeLock = null;
        }
        mContentView.requestLayout();
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() > 0;
    }

    /**
     * Keyboard height: the root view's height below the visible frame, less the navigation bar.
     * A positive value is remembered for the panel.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // Example: a 2340 px root, visible frame ending at 1400 and a 126 px navigation bar give
        // 814 px; with no keyboard the result is about 0, read as hidden.
        int softInputHeight = screenHeight - r.bottom - getSoftButtonsBarHeight();
        if (softInputHeight > 0) {
            mPrefs.edit().putInt(KEY_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The navigation bar is the gap between the display's real and usable heights; when they
        // are equal, as with no on-screen bar, it is 0.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
