/*
 * Binds chat list rows by passing each ChatListModel to the holder's setNotificationModel. Holder
 * creation is left to BaseQuickAdapter, which inflates the layout id given to the constructor.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.fun.me.viewholder.LetterViewHolder;

public class LetterAdapter extends BaseQuickAdapter<ChatListModel, LetterViewHolder> {
    public LetterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected LetterViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LetterViewHolder holder = super.onCreateDefViewHolder(parent, viewType);

        return holder;
    }

    @Override
    protected void convert(LetterViewHolder helper, ChatListModel item) {
        helper.setNotificationModel(item);
    }
}
