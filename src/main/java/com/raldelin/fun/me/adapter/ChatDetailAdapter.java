/*
 * Binds chat message rows: each holder gets the peer and self avatar URLs once when it is created,
 * and each bound ChatDetailModel is then handed to the holder's setModel. Call setAvatar before
 * rows are created, because holders that already exist keep the URLs they were given.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.fun.me.viewholder.ChatDetailViewHolder;

public class ChatDetailAdapter extends BaseQuickAdapter<ChatDetailModel, ChatDetailViewHolder> {

    public ChatDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setAvatar(String peerAvatarUr, String selfAvatarUrl) {
        this.peerAvatarUr = peerAvatarUr;
        this.selfAvatarUrl = selfAvatarUrl;
    }

    private String peerAvatarUr;
    private String selfAvatarUrl;

    @Override
    protected ChatDetailViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ChatDetailViewHolder chatDetailViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // The URLs are read at creation time only, so a later setAvatar call reaches only holders
        // created after it.
        chatDetailViewHolder.setAvatar(peerAvatarUr, selfAvatarUrl);
        return chatDetailViewHolder;
    }

    @Override
    protected void convert(ChatDetailViewHolder helper, ChatDetailModel item) {
        helper.setModel(item);
    }
}
