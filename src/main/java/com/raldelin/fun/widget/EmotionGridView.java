package com.raldelin.fun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raldelin.fun.main.OnTags;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页: one page of the emoji panel. Shows the given emoji in a grid with a delete key in the
 * last cell; a tap passes the emoji to OnTags, and the delete key passes null.
 */
public class EmotionGridView extends GridView {

    /** Text of the delete key (the "erase to the left" sign). */
    private static final String DELETE_KEY = "\u232B";

    private final List<String> mCells = new ArrayList<>();
    private OnTags mOnTags;

    public EmotionGridView(Context context) {
        this(context, null);
    }

    public EmotionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(EmotionLayout.COLUMNS);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setGravity(Gravity.CENTER);
        setAdapter(new EmotionAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnTags != null) {
                    mOnTags.onToTags(mCells.get(position));
                }
            }
        });
    }

    /**
     * Fills the page with these emoji followed by the delete key (a null cell).
     */
    public void setEmotions(List<String> emotions, OnTags onTags) {
        mOnTags = onTags;
        mCells.clear();
        mCells.addAll(emotions);
        mCells.add(null);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private class EmotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            return mCells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                cell.setPadding(0, pad, 0, pad);
            }
            String emotion = mCells.get(position);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, emotion == null ? 20 : 24);
            cell.setText(emotion == null ? DELETE_KEY : emotion);
            return cell;
        }
    }
}
