/*
 * Binds LetterModel items to YouViewHolder rows inflated from the layout id given to the
 * constructor.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.LetterModel;
import com.raldelin.fun.R;
import com.raldelin.fun.me.viewholder.YouViewHolder;

public class YouAdapter extends BaseQuickAdapter<LetterModel, YouViewHolder> {
    public YouAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected YouViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(YouViewHolder helper, LetterModel item) {
        // Each row's content comes from setUserNotification, and ll_parent is registered as a
        // child click so the host's OnItemChildClickListener receives taps on it.
        helper.setUserNotification(item);
        helper.addOnClickListener(R.id.ll_parent);
    }
}
