/*
 * Fills a caller's LinearLayout with a row of tappable emoji and shows that row only while the
 * soft keyboard seems open, unless it is forced visible. Use it as a builder: with() stores the
 * activity and onTags() sets who receives taps. bindEmotionLayout() needs the activity already
 * set, because it builds the emoji views and registers a global layout listener. On every layout
 * pass that listener checks forceShow first, then falls back to measuring the keyboard from the
 * window's visible frame.
 */
package com.raldelin.fun.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.utils.EmotionUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 标签选择器
 */

public class MixEmotionLayout {
    private Activity mActivity;
    private OnTags onTags;
    //表情经常显示的区域
    private LinearLayout topEmotionLayout;
    /**
     * Read on each layout pass, so a change takes effect at the next layout.
     */
    private boolean forceShow;

    public static MixEmotionLayout with(Activity activity) {
        MixEmotionLayout mixEmotionLayout = new MixEmotionLayout();
        mixEmotionLayout.mActivity = activity;
        return mixEmotionLayout;
    }

    public MixEmotionLayout onTags(OnTags onTags) {
        this.onTags = onTags;
        return this;
    }

    /**
     * Must come after with(), and each call adds another full set of emoji views and another
     * listener.
     */
    public MixEmotionLayout bindEmotionLayout(LinearLayout topEmotionLayout) {
        this.topEmotionLayout = topEmotionLayout;
        initTopEmotionLayout();
        this.topEmotionLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return this;
    }

    public MixEmotionLayout forceShow(boolean show){
        forceShow = show;
        return this;
    }


    private android.view.View.OnClickListener emotionListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String emotion = ((TextView) v).getText().toString();
            // onTags must be set before any emoji is tapped; the tapped view's text, which is the
            // emoji itself, is passed on.
            onTags.onToTags(emotion);

        }
    };
    //填充表情
    private void initTopEmotionLayout() {
        int padding = UIUtil.dip2px(mActivity, 10);
        // Each emoji cell is one eighth of the screen width; for example, 1080 px gives 135 px
        // cells.
        int width = mActivity.getResources().getDisplayMetrics().widthPixels / 8;
        TextView emotionText;
        for (Integer otherEmotion : EmotionUtil.getEmotionArray()) {
            emotionText = new TextView(mActivity);
            emotionText.setTextColor(mActivity.getResources().getColor(R.color.black));
            emotionText.setTextSize(18);
            emotionText.setOnClickListener(emotionListener);
            // Each value is treated as a Unicode code point, and toChars yields a surrogate pair
            // for points above U+FFFF, so each cell holds one whole character.
            emotionText.setText(new String(Character.toChars(otherEmotion.intValue())));
            emotionText.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            emotionText.setLayoutParams(params);
            emotionText.setPadding(0, padding, 0, padding);
            topEmotionLayout.addView(emotionText);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (forceShow) {
                topEmotionLayout.setVisibility(View.VISIBLE);
            } else {
                boolean isSoftInputShown = isSoftInputShown();
                topEmotionLayout.setVisibility(isSoftInputShown ? View.VISIBLE : View.GONE);
            }
        }
    };

    private boolean isSoftInputShown() {
        // Any non-zero height, positive or negative, counts as shown.
        return getSupportSoftInputHeight() != 0;
    }

    @SuppressWarnings("deprecation")
    private int getSupportSoftInputHeight() {

        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        // This is the height hidden below the visible frame; for example, a root of 1920 with a
        // visible bottom of 1200 gives 720.
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // From API 20 the navigation bar also lies below the visible frame, so its height is
            // removed: 720 minus a 126 px bar leaves 594.
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            KLog.logI("EmotionKeyboard", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();

        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getMetrics reports the height available to apps, without system decoration such as the
        // navigation bar, while getRealMetrics reports the full display.
        int usableHeight = metrics.heightPixels;

        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

}
