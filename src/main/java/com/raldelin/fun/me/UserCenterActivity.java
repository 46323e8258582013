package com.raldelin.fun.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.AdUserCenterBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.models.WalletBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.RewardDialogFragment;
import com.raldelin.fun.event.ResetUnreadMessageEvent;
import com.raldelin.fun.login.FaceBookLogin;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.ShakeActivity;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.ReleasePopupUtils;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.widget.MyHeadler;
import com.raldelin.fun.widget.UserCenterItem;
import com.raldelin.fun.wish.WishMainActivity;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserCenterActivity extends MixFunBaseActivity implements ReleasePopupUtils.OnHeadPhotoListener {

    @BindView(R.id.ll_reward)
    RelativeLayout llReward;
    @BindView(R.id.line_main)
    LinearLayout lineMain;
    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;

    @BindView(R.id.bt_center_Back)
    ImageButton btCenterBack;
    @BindView(R.id.civ_userAvatar)
    CircleImageView civUserAvatar;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.im_reward)
    ImageView imReward;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_totalCoin)
    TextView tvTotalCoin;
    @BindView(R.id.ll_viewer_upload)
    LinearLayout llViewerUpload;
    @BindView(R.id.tv_viewer_upload)
    TextView tvViewerUpload;
    @BindView(R.id.tv_viewer_follow)
    TextView tvViewerFollow;
    @BindView(R.id.ll_watch)
    LinearLayout llWatch;
    @BindView(R.id.tv_watch)
    TextView tvWatch;
    @BindView(R.id.mine_leader_board)
    UserCenterItem leader_board;
    @BindView(R.id.mine_tasks)
    UserCenterItem tasks;
    @BindView(R.id.mine_spin)
    UserCenterItem spin;
    @BindView(R.id.mine_shake)
    UserCenterItem shake;
    @BindView(R.id.mine_wish)
    UserCenterItem wish;

    @BindView(R.id.mine_refreral)
    UserCenterItem refreral;

    @BindView(R.id.mine_unknown)
    UserCenterItem unknown;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;

    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    @BindView(R.id.rl_feeling)
    RelativeLayout rlFeeling;

    @BindView(R.id.ad_first)
    ImageView adFirst;
    @BindView(R.id.ad_second)
    ImageView adSecond;
    @BindView(R.id.ad_first_ly)
    View adFirstLy;
    @BindView(R.id.ad_second_ly)
    View adSecondLy;

    @BindView(R.id.user_center_unread_tv)
    TextView unreadTv;
    Intent intent;
    ReleasePopupUtils releasePopupUtils;
    private EventBus eventBus = EventBus.getDefault();

    private int messageUnreadCount;
    private int userMessageUnreadCount;
    private int userNotificationUnreadCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mix_user_center);
        faceBookLogin = new FaceBookLogin(this);
        eventBus.register(this);
        // Views must be bound before the init calls below, which all read the bound fields.
        unbinder = ButterKnife.bind(this);
        initEasy();
        showUserInfo();
        initData();
        setStroke();
        initAdBannerDisplay();
    }

    /**
     * 初始化BANNER 处理
     */
    private void initAdBannerDisplay() {
        // When the flag is off this returns before the two ad views are hidden, so they keep the
        // visibility set in the layout.
        if (!FireBaseConfig.getInstance().showWishCountry()) return;
        AdUserCenterBean adCenterBean = SimpleDAOHelper.getAdCenterBean();
        // Both ad slots start hidden; each is shown again only if its entry has a non-empty image
        // URL.
        adFirstLy.setVisibility(View.GONE);
        adSecondLy.setVisibility(View.GONE);
        if (adCenterBean == null
                || adCenterBean.getCenterAds() == null
                || adCenterBean.getCenterAds().size() == 0) {
            return;
        }
        List<AdUserCenterBean.AdsCenterBean> centerAds = adCenterBean.getCenterAds();
        // Only the first two entries are used; any further ads in the list are not shown.
        if (centerAds.size() >= 1) {
            AdUserCenterBean.AdsCenterBean adsCenterBean = centerAds.get(0);
            if (adsCenterBean != null) {
                if (!TextUtils.isEmpty(adsCenterBean.getImageUrl())) {
                    adFirstLy.setVisibility(View.VISIBLE);
                    Glide.with(this).load(adsCenterBean.getImageUrl())
                            .centerCrop()
                            .placeholder(R.drawable.banner).into(adFirst);
                    // The tag holds the target URL, or "" when there is none, which openUrl then
                    // ignores.
                    adFirstLy.setTag(TextUtils.isEmpty(adsCenterBean.getToUrl()) ? "" : adsCenterBean.getToUrl());
                    adFirstLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl((String) v.getTag());
                        }
                    });
                }
            }
        }

        if (centerAds.size() >= 2) {
            AdUserCenterBean.AdsCenterBean adsCenterBean = centerAds.get(1);
            if (adsCenterBean != null) {
                if (!TextUtils.isEmpty(adsCenterBean.getImageUrl())) {
                    adSecondLy.setVisibility(View.VISIBLE);
                    Glide.with(this).load(adsCenterBean.getImageUrl())
                            .centerCrop()
                            .placeholder(R.drawable.banner).into(adSecond);
                    adSecondLy.setTag(!TextUtils.isEmpty(adsCenterBean.getToUrl()) ? adsCenterBean.getToUrl() : "");
                    adSecondLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl((String) v.getTag());
                        }
                    });
                }
            }
        }
    }

    /**
     * 打开H5
     */
    private void openUrl(String url) {
        // A null or empty URL, as stored for ads without a target, makes the click do nothing.
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void initEasy() {
        smartLayout.setRefreshHeader(new MyHeadler(this));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onWallet();
            }
        });
        // Triggers the listener above at once, so the wallet is fetched on every open without a
        // user pull.
        smartLayout.autoRefresh();
    }

    private void showUserInfo() {
        if (SimpleDAOHelper.getUser() != null)
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar())
                    .override(100, 100)
                    .placeholder(R.drawable.person).dontAnimate().into(civUserAvatar);
        if (OAuthStatic.user != null) tvUserName.setText(OAuthStatic.user.getNickname());
        else tvUserName.setText("");
    }

    private void initData() {
        if (SimpleDAOHelper.getUser() != null && SimpleDAOHelper.getUser().getAvatar() != null)
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar())
                    .override(100, 100)
                    .placeholder(R.drawable.person).dontAnimate().into(civUserAvatar);
        if (!FireBaseConfig.getInstance().showWishCountry()) {
            wish.setVisibility(View.GONE);
        }
        String linkSurvey = FireBaseConfig.getInstance().getLinkSurvey();
        if (!TextUtils.isEmpty(linkSurvey)) {
            unknown.setImgae(R.drawable.ic_investigate);
            // The survey link is stored as the item's tag; the mine_unknown click opens it only
            // when a tag is present.
            unknown.setTag(linkSurvey);
        }
        int count = 3;
        // Pads the grid to a whole row of three with blank items, e.g. 7 children gives 7 % 3 = 1,
        // so 3 - 1 = 2 blanks are added, making 9.
        int mod = count - flowLayout.getChildCount() % count;
        for (int i = 0; i < mod; i++) {
            flowLayout.addView(new UserCenterItem(this));
        }
    }

    @Override
    protected void onBack() {
        finish();
    }

    @OnClick({R.id.im_reward, R.id.bt_center_Back, R.id.ll_viewer_upload, R.id.civ_userAvatar,
            R.id.ll_viewer_follow, R.id.ll_watch, R.id.ll_reward, R.id.rl_feeling, R.id.user_center_notiication,
            R.id.user_center_setting, R.id.mine_friends, R.id.mine_leader_board, R.id.mine_tasks, R.id.mine_spin,
            R.id.mine_shake, R.id.mine_unknown, R.id.mine_wish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_center_Back:
                finish();
                break;
            case R.id.user_center_setting:
                startActivity(new Intent(UserCenterActivity.this, SettingActivity.class));
                break;
            case R.id.user_center_notiication: {
                Intent intent = new Intent(UserCenterActivity.this,
                        MessageActivity.class);
                // Passes the unread counts from the last wallet result, or the values zeroed by
                // ResetUnreadMessageEvent since then.
                intent.putExtra("messageUnreadCount", messageUnreadCount);
                intent.putExtra("userMessageUnreadCount", userMessageUnreadCount);
                intent.putExtra("userNotificationUnreadCount", userNotificationUnreadCount);
                startActivity(intent);
                break;
            }
            case R.id.ll_watch:
                intent = new Intent(this, WatchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_viewer_follow:
                intent = new Intent(this, MyFollowUserActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_viewer_upload:
                intent = new Intent(this, UploadActivity.class);
                startActivity(intent);
                break;
            case R.id.civ_userAvatar:
                // Any popup still open from an earlier tap is dismissed first, so only one is
                // alive and onDestroy can release it.
                if (releasePopupUtils != null) {
                    releasePopupUtils.dismiss();
                    releasePopupUtils = null;
                }
                releasePopupUtils = new ReleasePopupUtils(this);
                releasePopupUtils.toPhotoImg();
                releasePopupUtils.setOnHeadPhotoListener(this);
                break;
            case R.id.ll_reward:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/egg.html?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            case R.id.im_reward:
                showRewardPopup();
                break;
            case R.id.rl_feeling:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/shop?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            case R.id.mine_friends:
                startActivityForResult(new Intent(this, RefferalsActivity.class), 1013);
                break;
            case R.id.mine_leader_board:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/egg.html?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            case R.id.mine_shake:
                startActivity(new Intent(this, ShakeActivity.class));
                break;
            case R.id.mine_spin:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/turnplate.html?id=" + OAuthStatic.token);
                startActivity(intent);
                break;
            case R.id.mine_tasks:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/task.html?id=" + OAuthStatic.token);
                startActivity(intent);
                break;
            case R.id.mine_wish:
                startActivity(new Intent(this, WishMainActivity.class));
                break;
            case R.id.mine_unknown:
                if (unknown.getTag() != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(unknown.getTag().toString()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showRewardPopup() {
        new RewardDialogFragment().show(getSupportFragmentManager(), "DF");
    }

    private void setStroke() {
    }

    private void onWallet() {
        startUserCenter(false);
        Api.instance().getWallet()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<WalletBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult<WalletBean> httpResult) {
                        // The response can arrive after the activity has finished, so views are
                        // touched only while it is alive.
                        if (!checkActivityAlive()) return;
                        smartLayout.finishRefresh();
                        if (httpResult.getStatus() == 0) {
                            setUserCenterIntegral(httpResult.getData(), true);
                        } else {
                            KLog.logE("okhttp", "/user/wallet"
                                    + " = errer code:" + httpResult.getStatus()
                                    + " and msg:" + httpResult.getMsg());
                            // A non-zero status is routed through onFailure with code 101, so it
                            // also resets the counters to "--" and, since 101 is not 102, shows
                            // the server message.
                            onFailure(ERROR_TYPE_HTTP, httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) return;
                        smartLayout.finishRefresh();
                        startUserCenter(true);
                        KLog.logE("okhttp", "/user/wallet"
                                + "  = http onError msg :" + msg);
                        // Code 102 ends here without a message; every other code shows msg.
                        if (code == 102) return;
                        MsgUtils.setMsg(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets all four counters to the "--" placeholder; it runs before each wallet request and
     * again after a failure.
     */
    public void startUserCenter(boolean isDoing) {
        if (isDoing) {
            tvTotalCoin.setText("--");
            tvViewerUpload.setText("--");
            tvViewerFollow.setText("--");
            tvWatch.setText("--");
        } else {
            tvTotalCoin.setText("--");
            tvViewerUpload.setText("--");
            tvViewerFollow.setText("--");
            tvWatch.setText("--");
        }
    }

    public void setUserCenterIntegral(WalletBean walletBean, boolean isSuccessful) {
        if (isSuccessful) {
            // The total coin count is the sum of watch, upload and invite rewards, done in
            // BigDecimal so that the fractional parts add up before rounding.
            BigDecimal allCoin = new BigDecimal(walletBean.getWatchReward());
            allCoin = allCoin.add(new BigDecimal(walletBean.getUploadReward()));
            allCoin = allCoin.add(new BigDecimal(walletBean.getInviteReward()));
            // Rounds any fraction up, away from zero, so the shown total is never below the summed
            // rewards, e.g. 4.2 + 3.5 + 0.1 = 7.8 is shown as 8 and 12.01 as 13.
            allCoin = allCoin.setScale(0, BigDecimal.ROUND_UP);
            tvTotalCoin.setText(allCoin.longValue() + "");
            tvViewerUpload.setText(walletBean.getUploadNum());
            tvViewerFollow.setText(walletBean.getFollowingNum());
            tvWatch.setText(walletBean.getFavoriteNum());
            // Unread counts arrive as strings and are parsed here so the badge and the
            // MessageActivity extras use the same numbers.
            messageUnreadCount = NumberFormatUtils.parseInt(walletBean.getMessageUnreadCount());
            userMessageUnreadCount = NumberFormatUtils.parseInt(walletBean.getUserMessageUnreadCount());
            userNotificationUnreadCount = NumberFormatUtils.parseInt(walletBean.getUserNotificationCount());
            setUnreadMessage();
        } else {
            tvTotalCoin.setText("--");
            tvViewerUpload.setText("--");
            tvViewerFollow.setText("--");
            tvWatch.setText("--");
            unreadTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未读消息
     */
    private void setUnreadMessage() {
        // The badge shows the sum of the three counters, e.g. 2 + 0 + 5 shows 7; a sum of zero or
        // below hides it.
        int count = messageUnreadCount + userMessageUnreadCount + userNotificationUnreadCount;
        if (count > 0) {
            unreadTv.setVisibility(View.VISIBLE);
            unreadTv.setText(String.valueOf(count));
        } else {
            unreadTv.setVisibility(View.GONE);
        }
    }

    private void onSignOut() {
        OAuthStatic.deleteUser();
        SimpleDAOHelper.delAllUser();
        App.getApplication().getmGoogleSignInClient().signOut();
        if (faceBookLogin != null) faceBookLogin.logout();
        onBack();
        isRepeatRequest = false;
        startActivity(new Intent(this, LoginActivity.class));
    }

    private static final int USER_IMG = 1;
    private static final int USER_NIC = 2;

    /**
     * mark picks which returned field is copied back: USER_IMG copies the avatar, USER_NIC the
     * nickname; any other value leaves the user unchanged.
     */
    private void Profile(String nickName, String mobile, File userFile, final int mark) {
        Api.instance().setProfile(nickName, mobile, userFile, null,
                null, null,
                null, 0.0, 0.0, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<AccountUserBean>() {
                    @Override
                    public void onSuccess(HttpResult<AccountUserBean> loginHttpResult) {
                        if (!checkActivityAlive()) return;
                        if (loginHttpResult.getStatus() == 0) {
                            // The in-memory user and the stored user are both updated and the
                            // stored one is saved, so they stay in step.
                            UserBean user1 = SimpleDAOHelper.getUser();
                            switch (mark) {
                                case USER_IMG:
                                    OAuthStatic.user.setAvatar(loginHttpResult.getData().getAvatar());
                                    user1.setAvatar(loginHttpResult.getData().getAvatar());
                                    SimpleDAOHelper.putUser(user1);
                                    break;
                                case USER_NIC:
                                    OAuthStatic.user.setNickname(loginHttpResult.getData().getNickname());
                                    user1.setNickname(loginHttpResult.getData().getNickname());
                                    SimpleDAOHelper.putUser(user1);
                                    // Only the nickname needs a refresh here; the avatar view
                                    // already shows the local file set in onHeadPhoto.
                                    tvUserName.setText(OAuthStatic.user.getNickname());
                                    break;
                            }
                        } else {
                            KLog.logE("okhttp", "/user/setProfile"
                                    + " = code:" + loginHttpResult.getStatus()
                                    + " msg:" + loginHttpResult.getMsg());
                            MsgUtils.setMsg(loginHttpResult.getStatus(), loginHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) return;
                        KLog.logE("okhttp", "/user/setProfile" + " = http onError msg :" + msg);
                        // Code 102 shows the network string instead of msg.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(msg);
                    }
                });
    }

    @Override
    public void onHeadPhoto(File file) {
        if (!checkActivityAlive()) return;
        if (file != null) {
            // The picked file is shown at once, before the upload; the failure paths below leave
            // this preview as it is.
            Glide.with(this).load(file).placeholder(R.drawable.person).dontAnimate().into(civUserAvatar);
            Profile(null, null, file, USER_IMG);
        } else {
            // A null file means the chosen image could not be read, so nothing is uploaded.
            MixToast("The file is not accessible, please choose another one.");
        }
    }

    @Subscribe
    public void onEventMainThread(ResetUnreadMessageEvent event) {
        // Types 1, 2 and 3 zero the matching counter; any other type changes nothing but still
        // redraws the badge.
        if (event.getType() == 1) {
            messageUnreadCount = 0;
        } else if (event.getType() == 2) {
            userMessageUnreadCount = 0;
        } else if (event.getType() == 3) {
            userNotificationUnreadCount = 0;
        }
        setUnreadMessage();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener keeps a late refresh from starting a wallet request while the
        // activity is being torn down.
        if (smartLayout != null) smartLayout.setOnRefreshListener(null);
        if (releasePopupUtils != null) {
            releasePopupUtils.dismiss();
            releasePopupUtils = null;
        }
        // Matches the register call in onCreate; the check guards against unregistering a
        // subscriber that is not registered.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
