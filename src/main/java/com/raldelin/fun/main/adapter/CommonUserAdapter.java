/*
 * Binds CommonUserModel items to CommonUserViewHolder rows. The type given to the constructor is
 * applied once to each holder when it is created, and each bind hands the item to the holder.
 */
package com.raldelin.fun.main.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.CommonUserModel;
import com.raldelin.fun.main.viewholder.CommonUserViewHolder;

public class CommonUserAdapter extends BaseQuickAdapter<CommonUserModel, CommonUserViewHolder> {
    private int type;
    public CommonUserAdapter(int layoutResId,int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected CommonUserViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        CommonUserViewHolder commonUserViewHolder =super.onCreateDefViewHolder(parent, viewType);
        // Applied at creation rather than in convert, so it is set once per holder and not again
        // when the holder is reused.
        commonUserViewHolder.initType(type);
        return commonUserViewHolder;
    }

    @Override
    protected void convert(CommonUserViewHolder holder, CommonUserModel item) {
       holder.setModel(item);
    }

}
