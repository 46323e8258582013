/*
 * init builds the whole chip in code: an inner TextView and a frame background, each a state list
 * keyed on state_selected. Because the TextView duplicates its parent's state, calling setSelected
 * on the chip switches both the fill and the text colour. Subclasses such as ItemUserTagSmall let
 * the constructor run init and then adjust mTextView. init also sets the chip's own margin layout
 * params, and setSingleWidth later edits them.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelin.fun.R;

/**
 * 用户标签(大): a rounded tag chip with one line of text. Selected chips are filled and show white
 * text; unselected chips are outlined.
 */
public class ItemUserTagBig extends FrameLayout {

    /**
     * Protected so subclasses can change the text size and padding after init.
     */
    protected TextView mTextView;

    public ItemUserTagBig(Context context) {
        this(context, null);
    }

    public ItemUserTagBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 sp text and 10 dp of vertical padding.
        init(16, 10);
    }

    /**
     * Builds the chip with the given text size (sp) and vertical padding (dp).
     */
    protected void init(int textSizeSp, int paddingDp) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        int padV = (int) (paddingDp * density + 0.5f);
        int padH = (int) (12 * density + 0.5f);
        mTextView = new TextView(getContext());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(padH, padV, padH, padV);
        // A state list uses the first entry that matches, so the selected entry must come before
        // the empty one, which matches every state. The background below follows the same order.
        mTextView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, ContextCompat.getColor(getContext(), R.color.user_tag_chip_text)}));
        // Without this the TextView would never see the frame's selected state, and the text
        // colour would not change.
        mTextView.setDuplicateParentStateEnabled(true);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 100 dp is far above half a one-line chip's height, so the ends draw fully round.
        float radius = 100 * density;
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(radius);
        selected.setColor(ContextCompat.getColor(getContext(), R.color.user_tag_chip_selected));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(ContextCompat.getColor(getContext(), R.color.user_tag_chip_fill));
        // The stroke is at least 1 px; at density 2.625 the cast gives 2 px.
        normal.setStroke((int) Math.max(1, density), ContextCompat.getColor(getContext(), R.color.user_tag_chip_stroke));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[]{}, normal);
        setBackground(background);
        setClickable(true);

        int margin = (int) (5 * density + 0.5f);
        // Set before any parent exists, so a parent that accepts these params keeps the 5 dp
        // margins when the chip is added without params of its own.
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }

    /**
     * Fixes the chip's width in pixels (margins not included), e.g. half a row for two chips per
     * row.
     */
    public void setSingleWidth(int width) {
        // init always sets layout params, so this is not null unless a parent replaced them;
        // reassigning requests a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public String getText() {
        return mTextView.getText().toString();
    }
}
