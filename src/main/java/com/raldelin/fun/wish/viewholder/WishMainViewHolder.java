/*
 * Row view for one wish in the list. The constructor looks up the views and attaches click
 * handlers to the row and the save icon. setWish stores the Wish, and bindData fills the image,
 * name, price, sold count and favorite icon. Tapping the row opens WishDisplayActivity with the
 * Wish. Tapping the icon calls the save API, flips the favorite flag on success and posts an
 * UpdateWishEvent on the default EventBus. Both handlers read the wish field, so setWish must run
 * before any click.
 */
package com.raldelin.fun.wish.viewholder;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MoneyUtil;
import com.raldelin.fun.wish.WishDisplayActivity;
import com.raldelin.fun.wish.event.UpdateWishEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class WishMainViewHolder extends RecyclerView.ViewHolder {

    private RoundedImageView picIv;
    private ImageView saveIv;
    private TextView nameTv;
    private TextView currencyUnitTv;
    private TextView coinAmountTv;
    private TextView offCoinAmountTv;
    private TextView markTv;
    private TextView soldTv;

    /**
     * Replaced on every rebind, as the RecyclerView reuses this holder for other positions.
     */
    private Wish wish;

    public WishMainViewHolder(View itemView) {
        super(itemView);
        picIv = itemView.findViewById(R.id.item_wish_main_pic_iv);
        saveIv = itemView.findViewById(R.id.item_wish_main_save_iv);
        nameTv = itemView.findViewById(R.id.item_wish_main_name_tv);
        currencyUnitTv = itemView.findViewById(R.id.item_wish_main_coin_tv);
        coinAmountTv = itemView.findViewById(R.id.item_wish_main_coin_amount_tv);
        offCoinAmountTv = itemView.findViewById(R.id.item_wish_main_coin_off_amount_tv);
        markTv = itemView.findViewById(R.id.item_wish_main_mark_tv);
        soldTv = itemView.findViewById(R.id.item_wish_main_sold_tv);
        itemView.setOnClickListener(displayListener);
        saveIv.setOnClickListener(saveListener);
    }

    public Wish getWish() {
        return wish;
    }

    public void setWish(Wish wish) {
        this.wish = wish;
        bindData();
    }

    /**
     * Each branch sets every coupon-dependent view one way or the other, because a reused holder
     * may still show the previous row's state.
     */
    private void bindData() {
        Glide.with(itemView.getContext())
                .load(wish.getIconUrl())
                .placeholder(R.drawable.placeholder)
                .into(picIv);
        nameTv.setText(wish.getProductName());
        // The currency unit gets a trailing space so it stands apart from the amount.
        currencyUnitTv.setText(MoneyUtil.getCurrencyUnit(wish.getPriceType()).concat(" "));
        coinAmountTv.setText(wish.getPriceString());
        // A favorite status of 1 shows the saved icon; any other value shows the unsaved one.
        saveIv.setImageResource(wish.getFavoriteStatus() == 1 ? R.drawable.icon_wish_save : R.drawable.icon_wish_unsave);
        soldTv.setText(itemView.getContext().getString(R.string.wish_sold, wish.getSold()));

        if (wish.getCouponId() <= 0) {
            //无优惠券，不显示优惠价
            offCoinAmountTv.setVisibility(View.GONE);
            // Clears a strike-through left over from a coupon row. Other paint flags are kept.
            coinAmountTv.getPaint().setFlags(coinAmountTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            markTv.setVisibility(View.GONE);
        } else {
            offCoinAmountTv.setVisibility(View.VISIBLE);
            // The discounted price is the current price minus the coupon money, formatted by
            // getPriceString; for example, 500 - 100 gives 400. The full price is struck through
            // next to it.
            offCoinAmountTv.setText(wish.getPriceString(wish.getCurrentPrice() - wish.getCouponMoney()));
            coinAmountTv.getPaint().setFlags(coinAmountTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            markTv.setVisibility(View.VISIBLE);
            // The savings badge formats wish_save_money with the currency unit and the coupon
            // amount.
            markTv.setText(itemView.getContext().getResources().getString(R.string.wish_save_money, MoneyUtil.getCurrencyUnit(wish.getPriceType()), wish.getPriceString(wish.getCouponMoney())));
        }
    }

    private View.OnClickListener displayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), WishDisplayActivity.class);
            // Uses the key "wish", the same key WishDialogFragment reads from its host activity's
            // intent.
            intent.putExtra("wish", wish);
            v.getContext().startActivity(intent);
        }
    };

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSave();
        }
    };

    private void onSave(){
        // Captures the Wish now, so the response toggles the one that was tapped even if this
        // holder is rebound to another item before the reply arrives.
        final Wish target = wish;
        Api.instance().saveWish(target.getProductId()).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // Only status 0 changes anything; other statuses leave the favorite flag
                        // as it was.
                        if(result.getStatus() == 0){

                            // Flips the status on the tapped Wish, which is the same object the
                            // adapter list holds, instead of re-fetching it.
                            if(target.getFavoriteStatus() == 1){
                                target.setFavoriteStatus(0);
                            }else{
                                target.setFavoriteStatus(1);
                            }
                            // The event carries the changed Wish. This holder does not redraw
                            // itself here, so the icon changes only when the row is bound again.
                            UpdateWishEvent event = new UpdateWishEvent(target);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Only errorCode 102 is reported, as a check_network toast built from the
                        // application's resources; other failures are silent.
                        if(errorCode == 102){
                            MixToast.MixToast(App.getApplication().getResources().getString(R.string.check_network));
                        }
                    }
                });
    }
}
