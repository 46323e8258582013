/*
 * A settings-style row that inflates a fixed layout and fills its title, description, divider and
 * trailing indicator from XML attributes once, at construction. After that, callers can read or
 * replace the title and description, and each getter or setter looks up its child view again on
 * every call.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.fun.R;

/**
 * 我的模块item
 */

public class MineFragmentItemView extends RelativeLayout {

    TypedArray mTypedArray;
    private Context mContext;
    private View mView;

    public MineFragmentItemView(Context context) {
        this(context, null);
    }

    public MineFragmentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFragmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read only here, and the TypedArray is recycled at the end of this
        // constructor, so the field must not be used afterwards.
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MineFragmentItemView);
        // attribute indices within R.styleable.MineFragmentItemView
        String des = mTypedArray.getString(1);
        String title = mTypedArray.getString(3);
        // Both flags default to true when the attribute is absent, so the divider and indicator
        // show unless turned off.
        boolean showMore = mTypedArray.getBoolean(2, true);
        boolean showLine = mTypedArray.getBoolean(0, true);
        // Inflating with a null root drops the layout's own root layout attributes, and addView
        // then gives it default parameters.
        mView = View.inflate(context, R.layout.minefragment_itemview, null);
        addView(mView);
        TextView desTV = mView.findViewById(R.id.iv_item_des);
        if (desTV != null) {
            desTV.setText(des);
        }
        TextView titleTv = mView.findViewById(R.id.tv_title);
        if (title != null) {
            titleTv.setText(title);
        }
        View splitLine = mView.findViewById(R.id.split_line);
        if (showLine) {
            splitLine.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so the row's layout is the same whether or not
            // the line shows.
            splitLine.setVisibility(INVISIBLE);
        }
        View moreView = mView.findViewById(R.id.ic_more);
        if (showMore) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(INVISIBLE);
        }
        mTypedArray.recycle();
    }


    public void setTitle(CharSequence charSequence) {
        TextView titleTv = mView.findViewById(R.id.tv_title);
        titleTv.setText(charSequence);
    }

    public CharSequence getTitle() {
        TextView titleTv = mView.findViewById(R.id.tv_title);
        return titleTv.getText();
    }

    public void setDes(CharSequence charSequence) {
        TextView titleTv = mView.findViewById(R.id.iv_item_des);
        titleTv.setText(charSequence);
    }

    public CharSequence getDes() {
        TextView titleTv = mView.findViewById(R.id.iv_item_des);
        return titleTv.getText();
    }


}
