/*
 * Binds ChatRoomModel items to ExploreViewHolder rows with the given layout, and leaves all
 * per-item rendering to the holder's initData.
 */
package com.raldelin.fun.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.fun.main.viewholder.ExploreViewHolder;

public class ExploreAdapter extends BaseQuickAdapter<ChatRoomModel, ExploreViewHolder> {


    public ExploreAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ExploreViewHolder helper, ChatRoomModel item) {
        helper.initData(item);
    }
}
