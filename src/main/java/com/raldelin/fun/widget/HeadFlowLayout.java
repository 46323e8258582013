package com.raldelin.fun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.fun.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头像流: one row of round avatars, each overlapping the one before it. Avatars that do not fit in
 * the width are clipped by the row.
 */
public class HeadFlowLayout extends LinearLayout {

    /** Avatar size and overlap in dp. */
    private static final int HEAD_SIZE_DP = 30;
    private static final int OVERLAP_DP = 8;

    public HeadFlowLayout(Context context) {
        this(context, null);
    }

    public HeadFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the shown avatars with those of the given users, in list order. A null list clears
     * the row.
     */
    public void setUrls(List<UserBean> users) {
        removeAllViews();
        if (users == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (HEAD_SIZE_DP * density + 0.5f);
        int overlap = (int) (OVERLAP_DP * density + 0.5f);
        for (int i = 0; i < users.size(); i++) {
            UserBean user = users.get(i);
            CircleImageView head = new CircleImageView(getContext());
            head.setBorderColor(Color.WHITE);
            head.setBorderWidth((int) density);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -overlap;
            }
            addView(head, params);
            Glide.with(getContext())
                    .load(user == null ? null : user.getAvatar())
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(head);
        }
    }
}
