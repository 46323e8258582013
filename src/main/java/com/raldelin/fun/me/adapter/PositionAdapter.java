/*
 * Lists address strings; tapping a row hands its string to the listener set with
 * setOnParentClickListener. The click listener is replaced on every bind, so it always carries the
 * item that the recycled row currently shows.
 */
package com.raldelin.fun.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 文本类的recyclerView的适配器
 */
public class PositionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Overwritten on each bind, so it only refers to the row bound last.
     */
    private TextView addressTv;

    public PositionAdapter(int layoutResId, RxAppCompatActivity mContext) {
        super(layoutResId);
        // Stores the activity in the mContext field inherited from BaseQuickAdapter.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        KLog.logD("TextRecyclerViewAdapter", "convert=" + helper.getPosition());
        addressTv = helper.getView(R.id.address_tv);
        addressTv.setText(item);
        initEvent(helper, item);
    }


    private void initEvent(BaseViewHolder helper, final String address) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressSelect(address);
                }
            }
        });
    }

    private OnItemClickListener onItemClickListener;


    @Override
    public void setNewData(List<String> data) {
        // Delegates unchanged: the given list replaces the current data and the whole list is
        // redrawn.
        super.setNewData(data);
    }

    public void setOnParentClickListener(PositionAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onAddressSelect(String address);
    }
}
