/*
 * Binds each DelieverModel row by handing it to the holder's setModel, using the row layout whose
 * resource id is passed to the constructor.
 */
package com.raldelin.fun.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.DelieverModel;
import com.raldelin.fun.me.viewholder.DelieverViewHolder;

public class DelieverAdapter extends BaseQuickAdapter<DelieverModel, DelieverViewHolder> {

    public DelieverAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(DelieverViewHolder helper, DelieverModel item) {
        helper.setModel(item);
    }
}
