package com.raldelin.fun.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.dialog.RewardDialogFragment;
import com.raldelin.fun.event.AvatarChangeEvent;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.event.ViewPagerIndex;
import com.raldelin.fun.main.ShakeActivity;
import com.raldelin.fun.me.EditProfileActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.MyFollowUserActivity;
import com.raldelin.fun.me.RefferalsActivity;
import com.raldelin.fun.me.SettingActivity;
import com.raldelin.fun.me.WatchActivity;
import com.raldelin.fun.utils.AuthUtil;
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
import com.trello.rxlifecycle2.android.FragmentEvent;

import butterknife.BindView;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainUserFragment extends BaseFragment implements ReleasePopupUtils.OnHeadPhotoListener {

    @BindView(R.id.civ_userAvatar)
    CircleImageView civUserAvatar;//用户头像
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    UserCenterItem wish;//心愿单
    UserCenterItem refreral;//邀请
    @BindView(R.id.tv_total_coin)
    TextView tvTotalCoin;//奖励币总额
    @BindView(R.id.tv_reward)
    TextView tvReward;//可兑换奖励币
    @BindView(R.id.im_reward)
    ImageView imReward;//问号
    @BindView(R.id.ll_reward)
    RelativeLayout llReward;//奖励币
    @BindView(R.id.tv_viewer_upload)
    TextView tvViewerUpload;
    @BindView(R.id.ll_viewer_upload)
    LinearLayout llViewerUpload;
    @BindView(R.id.tv_viewer_follow)
    TextView tvViewerFollow;//follow
    @BindView(R.id.tv_watch)
    TextView tvWatch;//watch
    @BindView(R.id.ll_watch)
    LinearLayout llWatch;
    @BindView(R.id.rl_feeling)
    RelativeLayout rlFeeling;
    RelativeLayout rlReward;
    @BindView(R.id.line_main)
    LinearLayout lineMain;
    ReleasePopupUtils releasePopupUtils;
    FlowLayout flowLayout;
    UserCenterItem shake;
    UserCenterItem spin;
    UserCenterItem tasks;
    UserCenterItem leader_board;
    private boolean isFirst = true;
    @BindView(R.id.unreadTv)
    TextView unreadTv;

    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.adFirstBanner)
    ImageView adFirst;
    @BindView(R.id.adFirstLy)
    View adFirstLy;
    @BindView(R.id.adSecondBanner)
    ImageView adSecond;
    @BindView(R.id.adSecondLy)
    View adSecondLy;

    private int messageUnreadCount;
    private int userMessageUnreadCount;
    private int userNotificationUnreadCount;
    Intent intent;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_user;
    }

    //初始化
    @Override
    protected void initView() {
        super.initView();
        initEasy();
        showUserInfo();
        initData();
        setStroke();
        initAdBannerDisplay();
        onWallet();
    }

    //初始化广告
    private void initAdBannerDisplay() {
        AdUserCenterBean adUserCenterBean = SimpleDAOHelper.getAdCenterBean();
        adFirstLy.setVisibility(View.GONE);
        adSecondLy.setVisibility(View.GONE);
        if (adUserCenterBean == null || adUserCenterBean.getCenterAds() == null || adUserCenterBean.getCenterAds().size() == 0 || !adUserCenterBean.getRegion().contains(CountryCodeUilts.getCountryCode(null))){
            return;
        }
        int size = adUserCenterBean.getCenterAds().size();
        List<AdUserCenterBean.AdsCenterBean> adsCenterBean = adUserCenterBean.getCenterAds();
        if (size>=1){
            AdUserCenterBean.AdsCenterBean adCenterBean = adsCenterBean.get(0);
            if (adCenterBean != null && !TextUtils.isEmpty(adCenterBean.getImageUrl())){
                adFirstLy.setVisibility(View.VISIBLE);
                Glide.with(this).load(adCenterBean.getImageUrl()).centerCrop().placeholder(R.drawable.banner).into(adFirst);
                adFirstLy.setTag(TextUtils.isEmpty(adCenterBean.getToUrl()) ? "" : adCenterBean.getToUrl());
                adFirstLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag();
                        openUrl(url);
                    }
                });
            }
        }
        if (adsCenterBean.size()>=2){
            AdUserCenterBean.AdsCenterBean adCenterBean = adsCenterBean.get(1);
            if (adCenterBean != null && !TextUtils.isEmpty(adCenterBean.getImageUrl())){
                adSecondLy.setVisibility(View.VISIBLE);
                Glide.with(this).load(adCenterBean.getImageUrl()).centerCrop().placeholder(R.drawable.banner).into(adSecond);
                adSecondLy.setTag(TextUtils.isEmpty(adCenterBean.getToUrl()) ? "":adCenterBean.getToUrl());
                adSecondLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag();
                        openUrl(url);
                    }
                });
            }
        }
    }

    //打开
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url))return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

    private void initEasy() {
        smartLayout.setRefreshHeader(new MyHeadler(getActivity()));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onWallet();
            }
        });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        if (SimpleDAOHelper.getUser() != null){
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar())
                    .override(100, 100).placeholder(R.drawable.person)
                    .dontAnimate()
                    .into(civUserAvatar);
        }else{
            Glide.with(this).load(R.drawable.person)
                    .override(100, 100).placeholder(R.drawable.person)
                    .dontAnimate()
                    .into(civUserAvatar);
        }
        if (OAuthStatic.user != null){
            tvUserName.setText(OAuthStatic.user.getNickname());
        }else{
            tvUserName.setText("");
        }
    }

    @Override
    public void initData() {
        //检测是否展示期望
        if (!FireBaseConfig.getInstance().showWishCountry()) {//隐藏期望
            wish.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.civ_userAvatar, R.id.mine_wish, R.id.ll_reward, R.id.im_reward
            , R.id.ll_viewer_upload, R.id.ll_viewer_follow, R.id.ll_watch, R.id.user_center_setting, R.id.rl_feeling
            , R.id.mine_shake,R.id.mine_spin,R.id.mine_tasks,R.id.mine_leader_board,R.id.user_center_notiication
            , R.id.mine_friends})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //编辑个人信息Activity
            case R.id.civ_userAvatar:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.im_reward:
                showRewardPopup();
                break;
            case R.id.ll_reward:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", "https://game.example/egg.html?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            case R.id.ll_viewer_follow:
                intent = new Intent(getActivity(), MyFollowUserActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_viewer_upload:
                intent = new Intent(getActivity(), FollowUserActivity.class);
                startActivity(intent);
                break;
            //设置Activity
            case R.id.user_center_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            //历史观看
            case R.id.ll_watch:
                intent = new Intent(getActivity(), WatchActivity.class);
                startActivity(intent);
                break;
            case R.id.user_center_notiication:
                eventBus.post(new ViewPagerIndex(2));
                break;
            //心愿
            case R.id.mine_wish:
                startActivity(new Intent(getActivity(), WishMainActivity.class));
                break;
            //盲盒
            case R.id.rl_feeling:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", "https://game.example/shop?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            case R.id.mine_shake:
                startActivity(new Intent(getActivity(), ShakeActivity.class));
                break;
            case R.id.mine_spin:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", "https://game.example/turnplate.html?id=" + OAuthStatic.token);
                startActivity(intent);
                break;
            case R.id.mine_tasks:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", "https://game.example/task.html?id=" + OAuthStatic.token);
                startActivity(intent);
                break;
            case R.id.mine_leader_board:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("URL", "https://game.example/egg.html?id=" + SimpleDAOHelper.getToken());
                startActivity(intent);
                break;
            //邀请好友
            case R.id.mine_friends:
                startActivityForResult(new Intent(getActivity(), RefferalsActivity.class), 1013);
                break;
            default:
                break;

        }
    }

    /**
     * 打赏弹窗
     */
    private void showRewardPopup() {
        RewardDialogFragment rewardDialogFragment = new RewardDialogFragment();
        rewardDialogFragment.show(getChildFragmentManager(), "DF");
    }


    /**
     * 钱包中的内容
     */
    private void onWallet() {
        startUserCenter(false);
        if (!AuthUtil.getIsSign()) {
            smartLayout.finishRefresh();
            return;
        }
        Api.instance().getWallet()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<WalletBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<WalletBean> result) {
                        if (isDetached()) {
                            return;
                        }
                        smartLayout.finishRefresh();

                        if (result.getStatus() == 0) {
                            setUserCenterIntegral(result.getData(), true);
                        } else if (result.getStatus() == 403) {
                            KLog.logE("okhttp", "/user/wallet = errer code:" + result.getStatus() + " and msg:" + result.getMsg());
                        } else {
                            KLog.logE("okhttp", "/user/wallet = errer code:" + result.getStatus() + " and msg:" + result.getMsg());
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isDetached()) {
                            return;
                        }
                        smartLayout.finishRefresh();
                        startUserCenter(true);
                        KLog.logE("okhttp", "/user/wallet  = http onError msg :" + msg);

                        // 102: network error, no message shown
                        if (code != 102) {
                            MsgUtils.setMsg(msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    public void startUserCenter(boolean isError) {
        if (isError) {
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

    public void setUserCenterIntegral(WalletBean wallet, boolean isSuccess) {
        if (isSuccess) {
            BigDecimal watchBigGecimal = new BigDecimal(wallet.getWatchReward());
            BigDecimal uploadBigGecimal = new BigDecimal(wallet.getUploadReward());
            BigDecimal inviteBigGecimal = new BigDecimal(wallet.getInviteReward());
            BigDecimal total = watchBigGecimal.add(uploadBigGecimal).add(inviteBigGecimal);
            tvTotalCoin.setText(total.setScale(0, BigDecimal.ROUND_UP).longValue() + "");
            tvViewerUpload.setText(wallet.getUploadNum());
            tvViewerFollow.setText(wallet.getFollowingNum());
            tvWatch.setText(wallet.getFavoriteNum());

            messageUnreadCount = NumberFormatUtils.parseInt(wallet.getMessageUnreadCount());
            userMessageUnreadCount = NumberFormatUtils.parseInt(wallet.getUserMessageUnreadCount());
            userNotificationUnreadCount = NumberFormatUtils.parseInt(wallet.getUserNotificationCount());
            ReloadUser.init(messageUnreadCount, userMessageUnreadCount, userNotificationUnreadCount);
            eventBus.post(new ReloadUser());
        } else {
            tvTotalCoin.setText("--");
            tvViewerUpload.setText("--");
            tvViewerFollow.setText("--");
            tvWatch.setText("--");

            unreadTv.setVisibility(View.GONE);
        }
    }

    /**
     * 资料
     * 1.头像，2，昵称
     *
     * @param nickname
     * @param mobile
     */
    private void Profile(String nickname, String mobile, File avatar, final int type) {
        Api.instance().setProfile(nickname, mobile, avatar, null, null, null, null, 0, 0, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<AccountUserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<AccountUserBean>() {
                    @Override
                    public void onSuccess(HttpResult<AccountUserBean> result) {
                        if (isDetached()) {
                            return;
                        }

                        if (result.getStatus() == 0) {
                            UserBean user = SimpleDAOHelper.getUser();
                            switch (type) {
                                case 1:
                                    OAuthStatic.user.setAvatar(result.getData().getAvatar());
                                    user.setAvatar(result.getData().getAvatar());
                                    SimpleDAOHelper.putUser(user);
                                    break;
                                case 2:
                                    OAuthStatic.user.setNickname(result.getData().getNickname());
                                    user.setNickname(result.getData().getNickname());
                                    SimpleDAOHelper.putUser(user);
                                    tvUserName.setText(OAuthStatic.user.getNickname());
                                    break;
                            }
                        } else {
                            KLog.logE("okhttp", "/user/setProfile = code:" + result.getStatus() + " msg:" + result.getMsg());
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isDetached()) {
                            return;
                        }
                        KLog.logE("okhttp", "/user/setProfile = http onError msg :" + msg);
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }

                });
    }


    @Override
    public void onHeadPhoto(File avatar) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (avatar != null) {
            Glide.with(this).load(avatar).override(100, 100)
                    .placeholder(R.drawable.person)
                    .dontAnimate()
                    .into(civUserAvatar);
            Profile(null, null, avatar, 1);
            return;
        }

        MixToast("The file is not accessible, please choose another one.");

    }

    @Subscribe
    public void onEventMainThread(ReloadUser user) {
        messageUnreadCount = ReloadUser.getMessageUnreadCount();
        userMessageUnreadCount = ReloadUser.getUserMessageUnreadCount();
        userNotificationUnreadCount = ReloadUser.getUserNotificationUnreadCount();
        setUnreadMessage();
    }

    @Subscribe
    public void onEventMainThread(AvatarChangeEvent event) {
        showUserInfo();
    }


    private void setUnreadMessage() {
        int allCount = messageUnreadCount + userMessageUnreadCount + userNotificationUnreadCount;
        if (allCount > 0) {
            unreadTv.setVisibility(View.VISIBLE);
            unreadTv.setText(String.valueOf(allCount));
        } else {
            unreadTv.setVisibility(View.GONE);
        }
    }


    private void setStroke() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        }
    }
}
