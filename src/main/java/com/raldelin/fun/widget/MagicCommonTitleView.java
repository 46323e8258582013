/*
 * The CommonNavigator calls onSelected and onDeselected as the page changes, and these swap the
 * title between the two stored colours. Both colours are plain fields, so setSelectedColor takes
 * effect only at the next onSelected, while setDeselectedColor also repaints the title at once;
 * the colours therefore belong set before the navigator starts. onLeave and onEnter do nothing, so
 * the colour switches at once during a swipe with no blending. init builds the badge once and
 * hides it, and setUnreadCount shows or hides it later.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 指示器标题: a tab title for the CommonNavigator that shows the selected or deselected colour,
 * and, when made with showUnread, a red unread badge at its top right while the count is above 0.
 */
public class MagicCommonTitleView extends FrameLayout implements IPagerTitleView {

    private TextView mTitle;
    private TextView mBadge;
    private boolean mShowUnread;
    /**
     * Default colours until the setters are called.
     */
    private int mSelectedColor = Color.BLACK;
    private int mDeselectedColor = Color.GRAY;

    /**
     * A title made this way has no badge.
     */
    public MagicCommonTitleView(Context context) {
        this(context, false);
    }

    /**
     * Titles inflated from XML always have showUnread false.
     */
    public MagicCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    public MagicCommonTitleView(Context context, boolean showUnread) {
        super(context);
        init(showUnread);
    }

    private void init(boolean showUnread) {
        mShowUnread = showUnread;
        // 10 dp of side padding makes the tab wider than its text.
        int padding = dp(10);
        setPadding(padding, 0, padding, 0);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setSingleLine();
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(mDeselectedColor);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mBadge = new TextView(getContext());
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setGravity(Gravity.CENTER);
        // The minimum width equals the 14 dp height and the radius is half of it, so a single
        // digit draws as a circle and longer text as a pill.
        mBadge.setMinWidth(dp(14));
        mBadge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(dp(7));
        mBadge.setBackground(badgeBg);
        mBadge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.RIGHT);
        // Pushes the badge down from the top edge of the tab.
        badgeParams.topMargin = dp(6);
        addView(mBadge, badgeParams);
    }

    /**
     * Rounds to the nearest pixel: 14 dp at density 1.5 gives 21 + 0.5, which truncates to 21.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setDeselectedColor(int color) {
        mDeselectedColor = color;
        mTitle.setTextColor(color);
    }

    /**
     * Shows the count in the badge (more than 99 as "99+"); 0 or less hides it. Titles made
     * without showUnread never show a badge.
     */
    public void setUnreadCount(int count) {
        if (!mShowUnread || count <= 0) {
            mBadge.setVisibility(GONE);
        } else {
            // A count of 100 shows "99+", and a count of 5 shows "5".
            mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadge.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTitle.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitle.setTextColor(mDeselectedColor);
    }

    /**
     * Left empty, so nothing changes while the page is mid-swipe.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
