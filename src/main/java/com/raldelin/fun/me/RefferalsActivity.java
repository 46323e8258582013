/*
 * Shows the signed-in user's own referral code with copy and share actions, lets the user enter a
 * friend's code, and lists the users they have invited. onCreate sends signed-out users to
 * MainActivity. Otherwise it fills in the code, runs initData to lock the entry form when it does
 * not apply, and requests the invitation list. Submitting a code calls the API; on success it
 * stores the code in both OAuthStatic.user and the saved user, then locks the form and closes.
 * Each share action builds its link from the user's own share code.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.PageToolUtils;
import com.raldelin.fun.utils.ShareUtils;
import com.raldelin.fun.widget.HeadFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RefferalsActivity extends MixFunBaseActivity {


    TextView tvRefferals;
    RelativeLayout userCenterHeadRelat;
    HeadFlowLayout headFlowLayout;
    TextView headFlowTv;
    EditText etRefferals;
    TextView tvErrer;
    TextView tvSubmit;
    ImageButton btCenterBack;
    View splitLine;
    TextView tvReferrerHint;

    LinearLayout ll_referral;

    ImageView imCopy;
    ImageView imFacebook;

    ImageView imWhatsapp;

    ImageView imMore;

    TextView tv_invitation_count;


    CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferals);
        // The layout is already set, but returning before bind means no view is touched and no
        // request is sent for a signed-out user.
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
            return;
        }
        unbinder = ButterKnife.bind(this);
        // Shows the user's own code, with "000000" standing in when no user is loaded.
        if (OAuthStatic.user != null)
            tvRefferals.setText(OAuthStatic.user.getOwnShareCode());
        else
            tvRefferals.setText("000000");
        initData();
        // Runs alongside the rest of setup, and its result fills the invite count and avatar row
        // later on the main thread.
        getReferralList();
        // The invite award is appended to "" to turn it into a String before it is formatted into
        // the tip text.
        headFlowTv.setText(String.format(getString(R.string.refferals_share_tip), FireBaseConfig.getInstance().getInviteAward() + ""));

    }

    private List<UserBean> initDataTest() {
        int length = 10;
        List<UserBean> urlsList = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            UserBean bean = new UserBean();
            bean.setAvatar("http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg");
            urlsList.add(bean);
        }
        return urlsList;
    }

    private void initData() {
        // The entry form stays usable only when a user is loaded and has no friend's code yet. A
        // missing user or an existing code both lock it.
        if (OAuthStatic.user == null) {
            initDataFailure();
            return;
        }

        if (OAuthStatic.user.getShareCode() != null) {
            initDataFailure();
        }
    }

    private void initDataFailure() {
        ll_referral.setVisibility(View.GONE);
        // Replaces the hint with text carrying the referral input award, then greys out and
        // disables submit. Nothing in this class enables it again.
        tvReferrerHint.setText(String.format(getResources().getString(R.string.yes_refferals_hint), FireBaseConfig.getInstance().getReferralInputAward() + ""));
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.tv_refferals_submit_failure_bg));
        tvSubmit.setEnabled(false);
    }


    @Override
    protected void onBack() {
        // Every back path sets result code 1113 before finishing, including the call after a
        // successful submit.
        setResult(1113);
        finishActivity(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_center_Back:
                onBack();
                break;

            // The user check matters because getShareRefferCodeUrl reads OAuthStatic.user without
            // a null check. The WhatsApp, more and Facebook actions guard it the same way.
            case R.id.im_copy_link:
                if (OAuthStatic.user != null)
                    PageToolUtils.CopyText(this, getShareRefferCodeUrl());
                break;
            case R.id.im_copy:
                // Copies whatever tvRefferals shows, which is the "000000" placeholder when there
                // is no user.
                PageToolUtils.CopyText(this, tvRefferals);
                break;
            case R.id.im_facebook:
                facebookShare();
                break;

            case R.id.im_whatsapp:
                // The message is the formatted share text, a blank line, and then the link.
                if (OAuthStatic.user != null)
                    ShareUtils.showWhatsAppShare(String.format(getResources().getString(R.string.refferals_share), FireBaseConfig.getInstance().getReferralInputAward() + "") + "\n\n" + getShareRefferCodeUrl(), this);

                break;
            case R.id.im_more:
                if (OAuthStatic.user != null)
                    ShareUtils.showSystemShare(String.format(getResources().getString(R.string.refferals_share), FireBaseConfig.getInstance().getReferralInputAward() + "") + "\n\n" + getShareRefferCodeUrl(), "", this);
                break;
            case R.id.tv_submit:
                onFriendShareCode();
                break;
            default:
                break;
        }
    }

    public void facebookShare() {
        if (OAuthStatic.user == null)
            return;

        // A new CallbackManager is made on each share and kept in the field so that
        // onActivityResult can hand it the dialog's result. The callbacks below are empty, so the
        // outcome is not acted on.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });

        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(getShareRefferCodeUrl())).build();
        shareDialog.show(linkContent);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null until the first Facebook share, so other activity results skip it.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void onFriendShareCode() {
        // The text is sent as typed. Only an empty field is caught here.
        String reffCode = etRefferals.getText().toString();
        if (TextUtils.isEmpty(reffCode)) {
            MixToast.MixToast(getResources().getString(R.string.refferals_null));
            return;
        }
        Api.instance()
                .setFriendShareCode(reffCode)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (!checkActivityAlive()) return;
                        // Status 0 means the code was accepted. Other statuses arrive as a
                        // successful response and are shown in tvErrer.
                        if (result.getStatus() == 0) {
                            MixToast.MixToast(RefferalsActivity.this.getResources().getString(R.string.invitation_code_success));
                            // The code is written to both the in-memory user and the stored user,
                            // so the form stays locked after the stored user is loaded again.
                            UserBean userBean = SimpleDAOHelper.getUser();
                            OAuthStatic.user.setShareCode(reffCode);
                            userBean.setShareCode(reffCode);
                            SimpleDAOHelper.putUser(userBean);
                            // initData now sees a share code and locks the form. onBack then sets
                            // the result and finishes.
                            initData();
                            etRefferals.setText("");
                            onBack();
                            tvErrer.setVisibility(View.GONE);
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                            tvErrer.setText(result.getMsg());
                            tvErrer.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) return;
                        // A network failure only shows a toast. Any other failure is shown inline
                        // under the input and also passed to MsgUtils.
                        KLog.logE("okhttp", "/user/setFriendShareCode = errer msg:" + msg);
                        // 102: no network connection
                        if (code == 102) {
                            MixToast.MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        tvErrer.setText(msg);
                        tvErrer.setVisibility(View.VISIBLE);
                        MsgUtils.setMsg(msg);
                    }
                });
    }

    /**
     * 获取邀请列表
     */
    private void getReferralList() {
        // On status 0 the list size becomes the invite count, and avatars are set only for a
        // non-empty list. Any other status, and any failure, is only logged.
        Api.instance().getReferralList().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<List<UserBean>> result) {
                        if (!checkActivityAlive()) return;
                        if (result.getStatus() == 0) {
                            KLog.logE("okhttp", "/user/referralList ");
                            if (result.getData() != null) {
                                tv_invitation_count.setText(result.getData().size() + "");
                                if (result.getData().size() > 0)
                                    headFlowLayout.setUrls(result.getData());
                            }

                        } else
                            KLog.logE("okhttp", "/user/referralList error is : " + result.getMsg());

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "/user/referralList error is : " + msg);
                    }

                });
    }

    // Indonesian users get an extra region parameter in the share link
    private String getShareRefferCodeUrl(){
        // Both forms carry the user's own share code as the c parameter, so OAuthStatic.user must
        // not be null when this is called.
        if (CountryCodeUilts.getCountryCode(null).equals("id")) {
            return "https://share.example/friend.html?c=" + OAuthStatic.user.getOwnShareCode() + "&r=id";
        } else {
            return "https://share.example/friend.html?c=" + OAuthStatic.user.getOwnShareCode();
        }
    }
}
