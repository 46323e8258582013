/*
 * Holds an item view for the adapter, adding nothing to BaseViewHolder.
 */
package com.raldelin.fun.main.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class AdMobViewHolder extends BaseViewHolder {
    public AdMobViewHolder(View view) {
        super(view);
    }
}
