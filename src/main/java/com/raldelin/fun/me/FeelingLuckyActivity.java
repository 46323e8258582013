/*
 * Runs the referral and rewards screen for the signed-in user. It shows the avatar, nickname and
 * own share code from OAuthStatic.user, plus the users this account invited, redeemable items
 * grouped into categories, and a collapsible list of delivery dates. onCreate binds the views,
 * then initView starts three network requests and sets up the two RecyclerView adapters. Each
 * request is tied to the activity lifecycle and delivers its result on the main thread. The
 * category chips built from the shop list share one listener, which selects a chip, swaps the
 * exchange adapter's data and switches between the general tip and the download section.
 */
package com.raldelin.fun.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.DelieverModel;
import com.raldelin.basicres.models.RedeemList;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.DelieverAdapter;
import com.raldelin.fun.me.adapter.ExchangeAdapter;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.widget.HeadFlowLayout;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FeelingLuckyActivity extends MixFunBaseActivity {

    @BindView(R.id.act_feeling_lucky_nick_name)
    TextView nickName;
    @BindView(R.id.act_feeling_lucky_referral_code_edit)
    AppCompatEditText editText;
    @BindView(R.id.act_feeling_lucky_referral_avatar)
    HeadFlowLayout avatarLayout;
    @BindView(R.id.act_feeling_lucky_referral_invited_num)
    TextView invitedNum;
    @BindView(R.id.act_feeling_lucky_referral_my)
    TextView referralMy;
    @BindView(R.id.act_feeling_lucky_exchange_tip1)
    TextView exchangeTip1;
    @BindView(R.id.exchange_title_layout)
    FlowLayout exchangeTitleLayout;
    /**
     * Shown in place of exchangeTip1 when the selected category's type is 5.
     */
    @BindView(R.id.act_feeling_lucky_exchange_title2)
    TextView exchangeTip2;  //软件
    @BindView(R.id.act_feeling_lucky_exchange_rv)
    RecyclerView exchangeRv;
    @BindView(R.id.act_feeling_lucky_deliever_title_layout)
    RelativeLayout delieverTitleLayout;
    @BindView(R.id.act_feeling_lucky_deliever_rv)
    RecyclerView delieverRv;
    @BindView(R.id.act_feeling_lucky_down_load_tv_tip)
    TextView downloadTv;
    @BindView(R.id.act_feeling_lucky_avatar_iv)
    CircleImageView avatar;

    @BindView(R.id.act_feeling_lucky_android)
    TextView downloadAndroidTv;
    @BindView(R.id.act_feeling_lucky_ios)
    TextView downloadiOSTv;
    @BindView(R.id.act_feeling_lucky_arrow_iv)
    ImageView arrowIv;
    @BindView(R.id.act_feeling_lucky_copy)
    TextView copyCodeTv;
    private DelieverAdapter delieverAdapter;
    /**
     * Categories from the last successful shop response. The chip at index i in
     * exchangeTitleLayout stands for entry i, so the list and the layout's children must change
     * together.
     */
    private List<RedeemList> mRedeemLists;
    private ExchangeAdapter adapter;

    /**
     * Set in onCreate after initView and read only when the copy view is clicked.
     */
    private ClipboardManager mClipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feeling_lucky);
        // Binding has to happen before initView, which reads the bound views straight away.
        unbinder = ButterKnife.bind(this);
        initView();

        //获取剪贴板管理器：
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initView() {
        // Loaded at 100 by 100 with the person drawable as placeholder. dontAnimate keeps Glide
        // from cross-fading into the CircleImageView.
        Glide.with(this).load(OAuthStatic.user.getAvatar()).override(100, 100).placeholder(R.drawable.person).dontAnimate().into(avatar);
        nickName.setText(OAuthStatic.user.getNickname());
        // Moving focus from the referral field to the avatar keeps the field from holding focus
        // when the screen opens.
        editText.clearFocus();
        avatar.requestFocus();
        // These requests start before the adapters below exist. Their results are posted to the
        // main thread by observeOn, so the callbacks run only after initView has set both
        // adapters.
        getReferralList();
        setReferralCode();
        getShopList();
        getDelieverList();

        exchangeRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeAdapter(R.layout.item_exchange_model);
        exchangeRv.setAdapter(adapter);

        delieverRv.setLayoutManager(new LinearLayoutManager(this));
        delieverAdapter = new DelieverAdapter(R.layout.item_redeem_date);
        delieverRv.setAdapter(delieverAdapter);

    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    @OnClick({R.id.act_feeling_lucky_back_iv
            , R.id.act_feeling_lucky_referral_code_submit
            , R.id.act_feeling_lucky_spin_iv
            , R.id.act_feeling_lucky_deliever_title
            , R.id.act_feeling_lucky_copy})
    public void onViewClicked(View view) {
        // One handler serves five views. It chooses the action by the clicked view's id.
        switch (view.getId()) {
            case R.id.act_feeling_lucky_copy:
                // Puts the user's own share code on the clipboard as plain text labelled "copy".
                ClipData mClipData = ClipData.newPlainText("copy", OAuthStatic.user.getOwnShareCode());
                mClipboardManager.setPrimaryClip(mClipData);
                MixToast.MixToast("Copied");
                break;
            case R.id.act_feeling_lucky_deliever_title:
                setArrow();
                break;
            case R.id.act_feeling_lucky_referral_code_submit:
                onFriendShareCode();
                break;
            case R.id.act_feeling_lucky_spin_iv:
                Intent intent = new Intent(FeelingLuckyActivity.this, WebActivity.class);
                // Passes the session token as the id query parameter of the page that WebActivity
                // loads.
                intent.putExtra("URL", "https://app.example/turnplate.html?id=" + OAuthStatic.token);
                startActivity(intent);
                break;
            case R.id.act_feeling_lucky_back_iv:
                finishActivity(this);
                break;
        }
    }

    private void getReferralList() {
        Api.instance().getReferralList().compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<UserBean>>() {
            @Override
            public void onSuccess(HttpResult<List<UserBean>> httpResult) {
                // Skips all UI work when the activity is no longer alive by the time the response
                // arrives.
                if (!checkActivityAlive()) {
                    return;
                }
                // Status 0 with data updates the invited list. Any other status is only logged,
                // and the views keep what they showed before.
                if (httpResult.getStatus() == 0) {
                    if (null != httpResult.getData()) {
                        setInvitedNum(httpResult.getData());
                    }
                } else {
                    KLog.logE("okhttp", "/user/referralList error is : " + httpResult.getMsg());

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                KLog.logE("okhttp", "/user/referralList error is : " + msg);
            }
        });
    }

    /**
     * Fills the avatar row and writes the count between two string resources, coloring only the
     * number. With prefix "P" and 3 users, start is 2 and end is 3, so only the "3" in "P 3 " plus
     * the postfix gets the cancel color.
     */
    private void setInvitedNum(List<UserBean> data) {
        avatarLayout.setUrls(data);
        String text = String.valueOf(data.size());
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.referral_invited_prefix)).append(" ");

        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.append(" ").append(getString(R.string.referral_invited_postfix));

        SpannableString spannableStringBuilder = new SpannableString(builder.toString());
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cancel)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        invitedNum.setText(spannableStringBuilder);
    }

    private void setReferralCode() {
        referralMy.setText("Your referral code: ".concat(OAuthStatic.user.getOwnShareCode()));
    }

    private String getShareRefferCodeUrl() {
        if (CountryCodeUilts.getCountryCode(null).equals("id")) {
            return "https://app.example/friend.html?c=" + OAuthStatic.user.getOwnShareCode() + "&r=id";
        } else {
            return "https://app.example/friend.html?c=" + OAuthStatic.user.getOwnShareCode();
        }
    }

    /**
     * 输入邀请码
     */
    private void onFriendShareCode() {
        // Read once and captured, so the success callback stores exactly the code that was sent.
        final String reffCode = editText.getText().toString();
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(reffCode)) {
            MixToast.MixToast(getResources().getString(R.string.refferals_null));
            return;
        }
        Api.instance().setFriendShareCode(reffCode).compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<String>() {

            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                if (!checkActivityAlive()) {
                    return;
                }
                if (httpResult.getStatus() == 0) {
                    MixToast.MixToast(getResources().getString(R.string.invitation_code_success));
                    // Updates both the in-memory user and the one held by SimpleDAOHelper, so both
                    // copies carry the newly accepted code.
                    UserBean bean = SimpleDAOHelper.getUser();
                    OAuthStatic.user.setShareCode(reffCode);
                    bean.setShareCode(reffCode);
                    SimpleDAOHelper.putUser(bean);
                } else {
                    MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!checkActivityAlive()) {
                    return;
                }
                KLog.logE("okhttp", "/user/setFriendShareCode = errer msg:" + msg);
                // Failure code 102 shows the check_network text. Any other failure hands the
                // message to MsgUtils.
                if (code == 102) {
                    MixToast.MixToast(getResources().getString(R.string.check_network));
                } else
                    MsgUtils.setMsg(msg);
            }
        });
    }

    /**
     * 获取兑换列表
     */
    private void getShopList() {
        Api.instance().shopListAll().compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<List<RedeemList>>() {
            @Override
            public void onSuccess(HttpResult<List<RedeemList>> httpResult) {
                // Chips are built only for a non-empty list. This also guarantees addExchangeTitle
                // has a first child to click.
                if (httpResult.getStatus() == 0 && httpResult.getData().size() > 0) {
                    addExchangeTitle(httpResult.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!checkActivityAlive()) {
                    return;
                }
                if (code == 102) {
                    MixToast.MixToast(getResources().getString(R.string.check_network));
                } else
                    MsgUtils.setMsg(msg);
            }
        });
    }

    /**
     * Rebuilds the category chips from lists and remembers lists for the shared listener, which
     * matches chips to entries by index.
     */
    private void addExchangeTitle(List<RedeemList> lists) {
        mRedeemLists = lists;
        // Clearing first stops a repeated load from adding duplicate chips and keeps child indices
        // aligned with mRedeemLists.
        exchangeTitleLayout.removeAllViews();
        for (RedeemList bean : lists) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(FeelingLuckyActivity.this).inflate(R.layout.item_exchang_list, null, false);
            TextView textView = layout.findViewById(R.id.item_exchange_title);
            textView.setText(bean.getName());
            layout.setOnClickListener(exchangTitleListener);
            exchangeTitleLayout.addView(layout);
            // The category type stored here is what the listener reads to choose between the tip
            // and the download layout.
            layout.setTag(bean.getType());
        }
        // Clicking the first chip through code selects it and loads its items, so the screen opens
        // on category 0.
        exchangeTitleLayout.getChildAt(0).callOnClick();
    }

    /**
     * Walks every chip and marks only the clicked one, and its title text, as selected. For that
     * chip's index it loads the category's items and updates the tip and download views.
     */
    private View.OnClickListener exchangTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int chileCount = exchangeTitleLayout.getChildCount();
            for (int i = 0; i < chileCount; i++) {
                View view = exchangeTitleLayout.getChildAt(i);
                boolean selected = v == view;
                view.setSelected(selected);

                view.findViewById(R.id.item_exchange_title).setSelected(selected);

                if (selected) {
                    adapter.setNewData(mRedeemLists.get(i).getItemList());
                    // A chip without a type tag still loads its items but leaves the tip and
                    // download views as the previous selection left them.
                    if (v.getTag() == null) continue;

                    // Type 5 shows the download section with the category's businessWarn in
                    // exchangeTip2. Every other type hides the download views and shows
                    // businessWarn in exchangeTip1.
                    if ((int) v.getTag() == 5) { //软件
                        exchangeTip1.setVisibility(View.GONE);
                        exchangeTip2.setVisibility(View.VISIBLE);
                        downloadTv.setVisibility(View.VISIBLE);
                        downloadiOSTv.setVisibility(View.VISIBLE);
                        downloadAndroidTv.setVisibility(View.VISIBLE);
                        exchangeTip2.setText(mRedeemLists.get(i).getBusinessWarn());
                        // downUrl holds comma-separated parts: the iOS link first, then the
                        // Android link. For "a,b", iosUrl is "a" and androidUrl is "b". A missing
                        // or empty link leaves its button doing nothing.
                        String url[] = mRedeemLists.get(i).getDownUrl().split(",");
                        String iosUrl = url[0];
                        String androidUrl = url.length > 1 ? url[1] : "";
                        // Both download listeners are replaced on each selection, so the buttons
                        // always open the links of the category selected most recently.
                        downloadiOSTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(iosUrl)) return;
                                Uri uri = Uri.parse(iosUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });

                        downloadAndroidTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(androidUrl)) return;
                                Uri uri = Uri.parse(androidUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });

                    } else {
                        exchangeTip1.setVisibility(View.VISIBLE);
                        exchangeTip2.setVisibility(View.GONE);
                        downloadTv.setVisibility(View.GONE);
                        downloadiOSTv.setVisibility(View.GONE);
                        downloadAndroidTv.setVisibility(View.GONE);
                        exchangeTip1.setText(mRedeemLists.get(i).getBusinessWarn());
                    }


                }

            }
        }
    };
    /**
     * 获取兑换日期
     */
    private void getDelieverList() {
        Api.instance().delieverList().compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<List<DelieverModel>>() {
            @Override
            public void onSuccess(HttpResult<List<DelieverModel>> httpResult) {
                // Like the shop list, only a successful, non-empty response reaches the adapter.
                // Otherwise the list stays as it was.
                if (httpResult.getStatus() == 0 && httpResult.getData().size() > 0) {
                    setDelieverList(httpResult.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!checkActivityAlive()) {
                    return;
                }
                if (code == 102) {
                    MixToast.MixToast(getResources().getString(R.string.check_network));
                } else
                    MsgUtils.setMsg(msg);
            }
        });
    }

    /**
     * Inserts a blank DelieverModel at index 0 of the response list before handing it to the
     * adapter, so the adapter gets one more row than the server sent. For example, 3 dates become
     * 4 rows.
     */
    private void setDelieverList(List<DelieverModel> data) {
        data.add(0, new DelieverModel());
        delieverAdapter.setNewData(data);
    }

    /**
     * Toggles the delivery list. The arrow pivots about its center so it turns in place: it is
     * rotated to -90 when the list is hidden and to 0 when it is shown.
     */
    private void setArrow() {
        boolean isVisibile = delieverRv.getVisibility() == View.VISIBLE;
        if (isVisibile) {
            arrowIv.setPivotX(arrowIv.getWidth() / 2);
            arrowIv.setPivotY(arrowIv.getHeight() / 2);
            arrowIv.setRotation(-90);
            delieverRv.setVisibility(View.GONE);
        } else {
            arrowIv.setPivotX(arrowIv.getWidth() / 2);
            arrowIv.setPivotY(arrowIv.getHeight() / 2);
            arrowIv.setRotation(0);
            delieverRv.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {

    }
}
