/*
 * Adapts a list of Comment models to UserMessageViewHolder rows, each inflated from the layout id
 * given to the constructor; holder creation goes through the library's default path.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.Comment;
import com.raldelin.fun.me.viewholder.UserMessageViewHolder;

public class UserMessageAdapter extends BaseQuickAdapter<Comment, UserMessageViewHolder> {
    public UserMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected UserMessageViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(UserMessageViewHolder helper, Comment item) {

    }
}
