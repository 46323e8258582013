/*
 * Wires the seven views of an exchange item row into ExchangeViewHolder and releases them. The
 * constructor resolves each view by id from the row's root and casts it to its declared type.
 * unbind nulls every field and the target, so calling it twice throws.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class ExchangeViewHolder_ViewBinding<T extends ExchangeViewHolder> implements Unbinder {
    protected T target;

    public ExchangeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
        // message.
        target.picIv = Utils.findRequiredViewAsType(source, R.id.item_exchange_pic, "field 'picIv'", ImageView.class);
        target.coinsTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_coins, "field 'coinsTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_name, "field 'nameTv'", TextView.class);
        target.desTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_des, "field 'desTv'", TextView.class);
        target.spotTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_spot, "field 'spotTv'", TextView.class);
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_total, "field 'totalTv'", TextView.class);
        target.redeemTv = Utils.findRequiredViewAsType(source, R.id.item_exchange_redeem, "field 'redeemTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local first lets the null check and the clearing work on the
        // same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.picIv = null;
        target.coinsTv = null;
        target.nameTv = null;
        target.desTv = null;
        target.spotTv = null;
        target.totalTv = null;
        target.redeemTv = null;

        this.target = null;
    }
}
