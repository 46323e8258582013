/*
 * Binds room message rows by handing each RoomMessageModel to the holder's setModel. Holders are
 * created by BaseQuickAdapter from the layout id passed to the constructor, with nothing added
 * afterwards.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.RoomMessageModel;
import com.raldelin.fun.me.viewholder.RoomMessageViewHolder;

public class RoomMessageAdapter extends BaseQuickAdapter<RoomMessageModel, RoomMessageViewHolder> {


    public RoomMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setAvatar(String peerAvatarUr, String selfAvatarUrl) {

    }

    @Override
    protected RoomMessageViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        RoomMessageViewHolder chatDetailViewHolder = super.onCreateDefViewHolder(parent, viewType);
        return chatDetailViewHolder;
    }

    @Override
    protected void convert(RoomMessageViewHolder helper, RoomMessageModel item) {
        helper.setModel(item);
    }
}
