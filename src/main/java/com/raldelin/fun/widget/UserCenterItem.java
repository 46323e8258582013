package com.raldelin.fun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.fun.R;

/**
 * 个人中心格子: one cell of the "Me" grid, an icon above a one-line title (attributes android:src
 * and android:text). Unless given an exact width it takes a third of the width its parent offers,
 * so a FlowLayout shows three per row. A cell made in code without icon or title is a blank filler
 * of the same height.
 */
public class UserCenterItem extends LinearLayout {

    private static final int COLUMNS = 3;

    private ImageView mIcon;
    private TextView mTitle;

    public UserCenterItem(Context context) {
        this(context, null);
    }

    public UserCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density + 0.5f);
        setPadding(0, pad, 0, pad);

        int iconSize = (int) (28 * density + 0.5f);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIcon, new LayoutParams(iconSize, iconSize));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.user_center_item_text));
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        // A blank line keeps filler cells as tall as the titled ones.
        mTitle.setText(" ");
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (6 * density + 0.5f);
        addView(mTitle, titleParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
            int icon = a.getResourceId(R.styleable.UserCenterItem_android_src, 0);
            if (icon != 0) {
                mIcon.setImageResource(icon);
            }
            CharSequence title = a.getText(R.styleable.UserCenterItem_android_text);
            if (title != null) {
                mTitle.setText(title);
            }
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / COLUMNS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the icon from a drawable resource.
     */
    public void setImgae(int resId) {
        mIcon.setImageResource(resId);
    }
}
