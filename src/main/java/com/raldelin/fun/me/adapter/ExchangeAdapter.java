/*
 * Binds each RedeemList.ItemListBean row by passing it to the holder's setModel, with the row
 * layout inflated from the constructor's resource id.
 */
package com.raldelin.fun.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.RedeemList;
import com.raldelin.fun.me.viewholder.ExchangeViewHolder;

public class ExchangeAdapter extends BaseQuickAdapter<RedeemList.ItemListBean, ExchangeViewHolder> {

    public ExchangeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ExchangeViewHolder helper, RedeemList.ItemListBean item) {
        helper.setModel(item);
    }
}
