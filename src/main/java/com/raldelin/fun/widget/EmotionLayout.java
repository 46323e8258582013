package com.raldelin.fun.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.me.adapter.EmoionViewpagerAdapter;
import com.raldelin.fun.utils.EmotionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: the emoji panel shown in place of the soft keyboard (see {@link EmotionKeyboard}). The
 * emoji of {@link EmotionUtil} are laid out in pages of {@link EmotionGridView}, each ending with a
 * delete key; a chosen emoji, or null for delete, goes to the OnTags set here. Without an exact
 * height it is {@value #DEFAULT_HEIGHT_DP} dp tall.
 */
public class EmotionLayout extends LinearLayout {

    static final int COLUMNS = 7;
    private static final int ROWS = 3;
    private static final int DEFAULT_HEIGHT_DP = 220;

    private final List<EmotionGridView> mPages = new ArrayList<>();
    private OnTags mOnTags;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        List<String> emotions = new ArrayList<>();
        for (Integer codePoint : EmotionUtil.getEmotionArray()) {
            emotions.add(new String(Character.toChars(codePoint)));
        }
        // Each page holds one cell fewer than the grid, leaving room for the delete key.
        int perPage = COLUMNS * ROWS - 1;
        for (int start = 0; start < emotions.size(); start += perPage) {
            EmotionGridView page = new EmotionGridView(context);
            page.setEmotions(emotions.subList(start, Math.min(emotions.size(), start + perPage)), mDispatcher);
            mPages.add(page);
        }

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new EmoionViewpagerAdapter(mPages));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private final OnTags mDispatcher = new OnTags() {
        @Override
        public void onToTags(String emotion) {
            if (mOnTags != null) {
                mOnTags.onToTags(emotion);
            }
        }
    };

    public void setOnTags(OnTags onTags) {
        mOnTags = onTags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
