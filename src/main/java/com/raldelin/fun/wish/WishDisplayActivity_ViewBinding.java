/*
 * Connects WishDisplayActivity to its layout. The constructor looks up each required view by id in
 * the source view, casts it into the activity's fields, and attaches debounced click listeners
 * that forward clicks on five views to onViewClicked. unbind reverses all of this by clearing the
 * fields and listeners, and it may be called only once per binding.
 */
package com.raldelin.fun.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.WishStarItem;

public class WishDisplayActivity_ViewBinding<T extends WishDisplayActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it
     * already ran.
     */
    protected T target;

    /**
     * These fields keep the clickable views, in constructor order the save icon, cost-coin layout,
     * back, share and buy views, so unbind can remove their listeners after the activity's own
     * fields are cleared.
     */
    private View view2131230894;
    private View view2131230887;
    private View view2131230879;
    private View view2131230895;
    private View view2131230880;

    public WishDisplayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in the message.
        target.picIv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_pic_iv, "field 'picIv'", ImageView.class);
        View view;
        // saveIv and costCoinLayout are both fields and click targets, so each is fetched once as
        // a plain view and then cast; the description names both roles for the error message.
        view = Utils.findRequiredView(source, R.id.act_wish_display_save_iv, "field 'saveIv' and method 'onViewClicked'");
        target.saveIv = Utils.castView(view, R.id.act_wish_display_save_iv, "field 'saveIv'", ImageView.class);
        view2131230894 = view;
        // DebouncingOnClickListener drops repeat clicks that come before it re-enables itself, so
        // a quick double tap, for example on save, does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_name_tv, "field 'nameTv'", TextView.class);
        target.currencyUnitTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_coin_tv, "field 'currencyUnitTv'", TextView.class);
        target.coinAmountTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_coin_amount_tv, "field 'coinAmountTv'", TextView.class);
        target.offCoinAmountTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_coin_off_amount_tv, "field 'offCoinAmountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_wish_display_php_cost_coin_layout, "field 'costCoinLayout' and method 'onViewClicked'");
        target.costCoinLayout = Utils.castView(view, R.id.act_wish_display_php_cost_coin_layout, "field 'costCoinLayout'", RelativeLayout.class);
        view2131230887 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.costCoinTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_php_cost_coin_tv, "field 'costCoinTv'", TextView.class);
        target.saveMoneyTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_php_cost_money_tv, "field 'saveMoneyTv'", TextView.class);
        target.soldTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_sold_tv, "field 'soldTv'", TextView.class);
        target.wishStarItem = Utils.findRequiredViewAsType(source, R.id.act_wish_display_star_item, "field 'wishStarItem'", WishStarItem.class);
        target.couponTv = Utils.findRequiredViewAsType(source, R.id.act_wish_display_coupon_desc_tv, "field 'couponTv'", TextView.class);
        // The back, share and buy views are only click targets with no field on the activity, so
        // only the kept references below hold them.
        view = Utils.findRequiredView(source, R.id.act_wish_display_back_iv, "method 'onViewClicked'");
        view2131230879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_wish_display_share_iv, "method 'onViewClicked'");
        view2131230895 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_wish_display_buy_tv, "method 'onViewClicked'");
        view2131230880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call, made after the bindings were cleared, fails with IllegalStateException
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.picIv = null;
        target.saveIv = null;
        target.nameTv = null;
        target.currencyUnitTv = null;
        target.coinAmountTv = null;
        target.offCoinAmountTv = null;
        target.costCoinLayout = null;
        target.costCoinTv = null;
        target.saveMoneyTv = null;
        target.soldTv = null;
        target.wishStarItem = null;
        target.couponTv = null;

        // Listeners are removed before the references are dropped, so no click can reach the
        // activity after unbinding.
        view2131230894.setOnClickListener(null);
        view2131230894 = null;
        view2131230887.setOnClickListener(null);
        view2131230887 = null;
        view2131230879.setOnClickListener(null);
        view2131230879 = null;
        view2131230895.setOnClickListener(null);
        view2131230895 = null;
        view2131230880.setOnClickListener(null);
        view2131230880 = null;

        this.target = null;
    }
}
