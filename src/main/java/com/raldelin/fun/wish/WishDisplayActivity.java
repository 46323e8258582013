/*
 * Shows one wish product's details and lets the user save it, share it, open its purchase link and
 * view the coin-cost info. onCreate sends users who are not signed in to MainActivity. It then
 * takes the Wish from the "wish" extra, or fetches it by "productId" through getWish, and both
 * paths end in initView, which fills the views from the shared wish field. Clicks arrive through
 * onViewClicked from the bound listeners. Saving toggles the favorite status on the server and
 * posts UpdateWishEvent so list screens can update that item, and the activity stays registered on
 * the default EventBus from onCreate until onDestroy.
 */
package com.raldelin.fun.wish;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MoneyUtil;
import com.raldelin.fun.widget.WishStarItem;
import com.raldelin.fun.wish.dialog.ShareWishDialogFragment;
import com.raldelin.fun.wish.dialog.WishDialogFragment;
import com.raldelin.fun.wish.event.UpdateWishEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WishDisplayActivity extends MixFunBaseActivity {


    /**
     * The view fields are package-private rather than private because
     * WishDisplayActivity_ViewBinding assigns them when ButterKnife.bind runs in onCreate and sets
     * them back to null in unbind.
     */
    ImageView picIv;
    ImageView saveIv;
    TextView nameTv;
    TextView currencyUnitTv;
    TextView coinAmountTv;
    TextView offCoinAmountTv;
    RelativeLayout costCoinLayout;
    TextView costCoinTv;
    TextView saveMoneyTv;
    TextView soldTv;
    WishStarItem wishStarItem;
    TextView couponTv;

    /**
     * Filled either from the intent extra or by getWish's success callback; initView and every
     * click handler read it, and saveWish changes its favorite status in place.
     */
    private Wish wish;
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Replaced with a fresh CallbackManager each time the Facebook share option is picked; the
     * field keeps it referenced beyond the listener that creates it.
     */
    CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_display);
        // Binding has to come before initView, because initView writes straight into the bound
        // view fields; the returned Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        // Registration happens before any of the finish calls below, so onDestroy's isRegistered
        // check finds it whichever branch runs.
        eventBus.register(this);
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(WishDisplayActivity.this, MainActivity.class));
            finishActivity(this);
        }
        // A full Wish in the extras is shown at once; with only a product id the views stay
        // unfilled until getWish's request succeeds; with neither extra the screen is finished.
        if (getIntent().hasExtra("wish")) {
            wish = (Wish) getIntent().getSerializableExtra("wish");
            initView();
        } else if (getIntent().hasExtra("productId")) {
            getWish(getIntent().getIntExtra("productId",0));
        } else {
            finishActivity(this);
        }
        //添加日志
        Bundle params = new Bundle();
        // Logs a Wish_product_click analytics event with a fixed item name on every onCreate,
        // whichever branch ran above.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WishProductClick");
        App.getApplication().getmFirebaseAnalytics().logEvent("Wish_product_click", params);
    }

    private void initView() {
        // Glide shows the placeholder drawable until the icon URL has loaded.
        Glide.with(this).load(wish.getIconUrl()).placeholder(R.drawable.placeholder).into(picIv);
        nameTv.setText(wish.getProductName());
        // A space is appended to the currency unit so it does not run into the amount shown in the
        // next view.
        currencyUnitTv.setText(MoneyUtil.getCurrencyUnit(wish.getPriceType()).concat(" "));
        coinAmountTv.setText(wish.getPriceString());
        // favoriteStatus 1 means saved and any other value shows the unsaved icon, the same rule
        // saveWish applies after toggling.
        saveIv.setImageResource(wish.getFavoriteStatus() == 1 ? R.drawable.icon_wish_save : R.drawable.icon_wish_unsave);
        soldTv.setText(getString(R.string.wish_sold, wish.getSold()));
        wishStarItem.setStar(wish.getStar());
        // A couponId of zero or below means no coupon: the discounted price and the cost-coin
        // layout are hidden and the original price is shown without strike-through.
        if (wish.getCouponId() <= 0) {
            offCoinAmountTv.setVisibility(View.GONE);
            // Clears strike-through only; other paint flags are kept.
            coinAmountTv.getPaint().setFlags(coinAmountTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            costCoinLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(wish.getCouponDesc())) {
            // A coupon with a description shows only that text inside the cost-coin layout, hiding
            // the saving and coin-cost lines.
            couponTv.setVisibility(View.VISIBLE);
            couponTv.setText(wish.getCouponDesc());
            saveMoneyTv.setVisibility(View.GONE);
            costCoinTv.setVisibility(View.GONE);
            costCoinLayout.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the coupon is an amount off, for example current price 50 and coupon money
            // 10 show 40 as the new price while 50 is struck through, and the layout states the
            // saved amount and the coin cost.
            offCoinAmountTv.setVisibility(View.VISIBLE);
            offCoinAmountTv.setText(wish.getPriceString(wish.getCurrentPrice() - wish.getCouponMoney()));
            // OR-ing the flag adds strike-through while keeping the paint's other flags, the
            // counterpart of the mask used in the no-coupon branch.
            coinAmountTv.getPaint().setFlags(coinAmountTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            costCoinLayout.setVisibility(View.VISIBLE);
            saveMoneyTv.setText(getResources().getString(R.string.wish_save_money, MoneyUtil.getCurrencyUnit(wish.getPriceType()), wish.getPriceString(wish.getCouponMoney())));
            costCoinTv.setText(getResources().getString(R.string.wish_cost_coin, "" + wish.getCostCoin()));
        }
    }

    /**
     * The back hook finishes the screen the same way the back icon does.
     */
    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * Called by the debounced listeners in WishDisplayActivity_ViewBinding for the back, share,
     * buy, save and cost-coin views, and dispatched here by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_wish_display_back_iv: //返回
                finishActivity(this);
                break;
            case R.id.act_wish_display_share_iv: //分享
                // The share URL carries the product id as parameter p and the signed-in user's own
                // share code, read from OAuthStatic.user, as parameter c.
                String url = "https://app.example/wish.html" +
                        "?p=" + wish.getProductId() + "&c=" + OAuthStatic.user.getOwnShareCode();
                // ShareWishDialogFragment receives the product name and URL, and calls back here
                // when its Facebook option is picked.
                ShareWishDialogFragment dialog = new ShareWishDialogFragment(this, wish.getProductName(), url, new ShareWishDialogFragment.OnShareListener() {
                    @Override
                    public void onFaceBookShare(String shareUrl, String shareName) {
                        callbackManager = CallbackManager.Factory.create();
                        ShareDialog mShareDialog = new ShareDialog(WishDisplayActivity.this);
                        // All three share callbacks are empty, so the outcome of a Facebook share
                        // is not acted on.
                        mShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(FacebookException error) {
                            }
                        });
                        // The link content uses the URL and name the dialog passed back, not the
                        // local url variable.
                        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).setContentTitle(shareName).build();
                        mShareDialog.show(content);
                    }
                });
                dialog.show(getSupportFragmentManager(), "DF");
                break;
            case R.id.act_wish_display_buy_tv: //购买
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String link = wish.getLink();
                // With no purchase link the click does nothing, and no purchase is recorded
                // either.
                if (TextUtils.isEmpty(link)) return;
                // Tracking parameters need the right separator: "shop/p?a=1" gains "&", "shop/p?"
                // already ends with "?" and gains nothing, and "shop/p" gains "?", so sub_aff_id
                // always starts a new query parameter.
                int x = link.indexOf("?");
                if (x > 0) {
                    if (x != link.length() - 1) {
                        link += "&";
                    }
                } else {
                    link += "?";
                }
                // sub_aff_id is the user's own share code and sub_id1 is the country code from
                // CountryCodeUilts.
                link += "sub_aff_id=" + OAuthStatic.user.getOwnShareCode()
                        + "&sub_id1=" + CountryCodeUilts.getCountryCode(WishDisplayActivity.this);
                intent.setData(Uri.parse(link));
                // The purchase is recorded only after the link has been opened; both the result
                // status and any failure are just logged and never shown to the user.
                this.startActivity(intent);
                //记录数据
                Api.instance().recordWishProduct(wish.getProductId()).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> stringHttpResult) {
                                KLog.logI("raldelin_wish_buy", String.format("productId:%1$d result:%2$d", wish.getProductId(), stringHttpResult.getStatus()));
                            }

                            @Override
                            public void onFailure(int errorType, String errorMsg) {
                                KLog.logI("raldelin_wish_buy", String.format("errorType:%1$d,errorMsg:%2$s" , errorType, errorMsg));
                            }
                        });
                break;
            // Tapping the cost-coin layout, which is visible only when there is a coupon, opens
            // WishDialogFragment.
            case R.id.act_wish_display_php_cost_coin_layout:
                WishDialogFragment fragment = new WishDialogFragment();
                fragment.show(getSupportFragmentManager(), "DF");
                break;
            case R.id.act_wish_display_save_iv: //收藏
                saveWish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregister from EventBus
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }


    /**
     * The same saveWish call is used to save and to unsave; on status 0 the local flag flips, the
     * icon follows, and UpdateWishEvent is posted so subscribers such as WishFragment can update
     * this wish.
     */
    private void saveWish() {
        Api.instance().saveWish(wish.getProductId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> stringHttpResult) {
                        // Returns early when checkActivityAlive() is false, so a response that
                        // arrives late touches no views and shows no toast.
                        if (!checkActivityAlive()) return;
                        if (stringHttpResult.getStatus() == 0) {
                            if (wish.getFavoriteStatus() == 1) {
                                MixToast("Unsaved successful");
                                wish.setFavoriteStatus(0);
                            } else {
                                MixToast("Saved successful");
                                wish.setFavoriteStatus(1);
                            }
                            saveIv.setImageResource(wish.getFavoriteStatus() == 1 ? R.drawable.icon_wish_save : R.drawable.icon_wish_unsave);
                            eventBus.post(new UpdateWishEvent(wish));
                        } else {
                            // A non-zero status is routed into onFailure, which shows a toast only
                            // for error type 102.
                            onFailure(ERROR_TYPE_HTTP, stringHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg) {
                        if (!checkActivityAlive()) return;
                        // Only error type 102 produces a message; any other failure passes without
                        // feedback.
                        if (errorType == 102) {//无网络错误
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    /**
     * A productId of zero or below, including the 0 that getIntExtra returns when the value is
     * absent, sends no request and leaves the views unfilled.
     */
    private void getWish(int productId) {
        if (productId <= 0) return;
        // This request is not composed with bindToLifecycle, so the checkActivityAlive() checks in
        // the callbacks are what stop late UI work.
        Api.instance().getWishById(productId).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Wish>() {
                    @Override
                    public void onSuccess(HttpResult<Wish> wishHttpResult) {
                        if (!checkActivityAlive()) return;
                        if (wishHttpResult.getStatus() == 0) {
                            wish = wishHttpResult.getData();
                            Intent intent = getIntent();
                            // The fetched wish is written back into the intent, so later
                            // getIntent() reads find a "wish" extra just as if it had been passed
                            // in.
                            intent.putExtra("wish",wish);
                            setIntent(intent);
                            initView();
                        } else {
                            onFailure(ERROR_TYPE_HTTP, wishHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg) {
                        if (!checkActivityAlive()) return;
                        if (errorType == 102) {//无网络错误
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }
}
