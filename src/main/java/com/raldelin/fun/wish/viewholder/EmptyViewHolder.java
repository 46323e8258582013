/*
 * Bare holder that wraps an item view and binds no data to it.
 */
package com.raldelin.fun.wish.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
