/*
 * Shows the signed-in user's settings: avatar, nickname, share code, cache size and version, with
 * rows for referrals, cache clearing, contact, help, sign-out and, on debuggable builds, a
 * developer region picker. onCreate binds views with ButterKnife before initView and initData,
 * since both read bound fields. Clicks arrive through onViewClicked from the ButterKnife binding
 * and through onClick for the profile row; results from started screens come back through
 * onActivityResult, where UpdateAvatarPresenter gets first pick. A picked avatar file returns
 * through photo, is shown at once and uploaded by Profile, which on success updates
 * OAuthStatic.user and the stored UserBean.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.MailSubjectDialog;
import com.raldelin.fun.event.AvatarChangeEvent;
import com.raldelin.fun.event.LogoutEvent;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.login.DevelopRegionActivity;
import com.raldelin.fun.login.FaceBookLogin;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.presenter.UpdateAvatarPresenter;
import com.raldelin.fun.utils.APKVersionCodeUtils;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.CleanDataUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.widget.MineFragmentItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends MixFunBaseActivity implements View.OnClickListener, UpdateAvatarPresenter.newAvatar {
    ImageButton btCenterBack;
    TextView tvTitle;
    CircleImageView civUserAvatar;
    MineFragmentItemView mineReferral;
    MineFragmentItemView mineClear;
    MineFragmentItemView mineContactUs;
    MineFragmentItemView developRegion;
    TextView tvOut;
    TextView tvVersion;
    RelativeLayout userCenterHeadRelat;
    View splitLine;
    View splitLine1;
    LinearLayout ll_facebook;
    RelativeLayout rlProfile;
    ImageView icMore;
    TextView desNickNameText;
    /**
     * This default is what the cache label shows if reading the real size throws in initData.
     */
    String totalCacheSize = "0.00K";
    TextView cacheText;
    TextView shareText;
    /**
     * Registered in onCreate and unregistered in onDestroy, so onEventMainThread receives
     * AvatarChangeEvent only during that span.
     */
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Created in onCreate and nulled in onDestroy; the avatar click and onActivityResult check for
     * null so they do nothing after destruction.
     */
    private UpdateAvatarPresenter updateAvatarPresenter;
    /**
     * Becomes true after this screen's own avatar upload succeeds and is never reset, so from then
     * on onEventMainThread ignores every AvatarChangeEvent for this instance.
     */
    private boolean setAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        faceBookLogin = new FaceBookLogin(this);
        // The layout must be set before bind so the ids can be found, and bind must run before
        // initView and initData because they dereference rlProfile, developRegion, mineClear and
        // other bound fields.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);

        // The activity passes itself as the newAvatar callback, so a chosen image comes back
        // through photo.
        updateAvatarPresenter = new UpdateAvatarPresenter(this);

        initView();
        initData();
    }

    private void initView() {
        rlProfile.setOnClickListener(this);
        // Any value outside 1 to 4, for example 0, makes the screen close itself; onCreate still
        // goes on to run initData afterwards.
        int sign = AuthUtil.getIsTypeSign(this);
        if (sign != 1 && sign != 2 && sign != 3 && sign != 4) {
            finishActivity(this);
        }
        // developRegion is made visible only when isDebuggable() returns true; otherwise the
        // layout's visibility stands.
        if(CountryCodeUilts.isDebuggable())
            developRegion.setVisibility(View.VISIBLE);
    }

    private void initData() {
        try {
            // If this throws, totalCacheSize keeps its previous value, which on first run is the
            // default.
            totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the stored avatar at 100 by 100 with the person drawable as placeholder; nothing
        // is loaded when there is no stored user or no avatar.
        if (SimpleDAOHelper.getUser() != null && SimpleDAOHelper.getUser().getAvatar() != null) {
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar()).override(100, 100)
                    .placeholder(R.drawable.person).dontAnimate().into(civUserAvatar);
        }


        // The nickname is written into the bound tv_nickname view through this second name.
        desNickNameText = tvTitle;
        //Search the text view by id
        cacheText = mineClear.findViewById(R.id.iv_item_des);
        // cacheText and shareText are the same description child id inside two different
        // MineFragmentItemView rows, so findViewById is called on each row rather than on the
        // activity.
        shareText = mineReferral.findViewById(R.id.iv_item_des);
        // With no user in OAuthStatic, both labels are emptied instead of keeping their layout
        // text.
        if (null != OAuthStatic.user) {
            desNickNameText.setText(OAuthStatic.user.getNickname());
            shareText.setText(OAuthStatic.user.getOwnShareCode());
        } else {
            desNickNameText.setText("");
            shareText.setText("");
        }

        cacheText.setText(totalCacheSize);
        tvVersion.setText("Version " + APKVersionCodeUtils.getVerName(this));
    }

    @Override
    protected void onBack() {
        // Result 1112 is set before finishing, so a caller that started this screen for a result
        // sees 1112 both here and after sign-out, which also calls onBack.
        setResult(1112);
        finishActivity(this);
    }

    /**
     * Clears the user and token both in OAuthStatic and in SimpleDAOHelper storage and signs out
     * of Google and, when present, Facebook, all before onBack runs. Only after that are the
     * LogoutEvent and the zeroed ReloadUser posted and LoginActivity started, so listeners and the
     * login screen see no stored user.
     */
    private void onSignOut() {
        OAuthStatic.deleteUser();
        SimpleDAOHelper.delAllUser();
        OAuthStatic.token = null;
        SimpleDAOHelper.putToken(null);
        App.getApplication().getmGoogleSignInClient().signOut();
        if (faceBookLogin != null)
            faceBookLogin.logout();
        onBack();
        isRepeatRequest = false;
        EventBus.getDefault().post(new LogoutEvent());
        ReloadUser.init(0, 0, 0);
        EventBus.getDefault().post(new ReloadUser());
        startActivity(new Intent(this, LoginActivity.class));

    }

    /**
     * One handler for every click listener set by SettingActivity_ViewBinding; it switches on the
     * view id, and ll_facebook and mine_facebook share one case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_userAvatar:
                // The presenter is null after onDestroy, so a late click does nothing.
                if (updateAvatarPresenter == null) return;
                updateAvatarPresenter.choosePic(this);
                break;
            case R.id.ll_facebook:
            case R.id.mine_facebook:
                Intent i1 = new Intent();
                i1.setAction(Intent.ACTION_VIEW);
                i1.setData(Uri.parse("https://www.facebook.com/sample.page/"));
                startActivity(i1);
                break;
            case R.id.mine_clear:
                clearCache();
                break;
            case R.id.mine_contact_us:
                showChooseSubjectDialog();
                break;
            case R.id.tv_out:
                onSignOut();
                break;
            case R.id.bt_center_Back:
                onBack();
                break;
            case R.id.mine_referral:
                // Request code 1013 is matched in onActivityResult together with result 1113 to
                // refresh the share code.
                startActivityForResult(new Intent(this, RefferalsActivity.class), 1013);
                break;
            case R.id.mine_help:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://help.example/help.html");
                startActivity(intent);
                break;
            case R.id.mine_develop_region:
                // Request code 2013 with RESULT_OK makes onActivityResult restart MainActivity.
                startActivityForResult(new Intent(this, DevelopRegionActivity.class),2013);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the presenter reports the result as its own, no other branch handles it.
        if (updateAvatarPresenter != null)
            if (updateAvatarPresenter.onActivityResult(requestCode, resultCode, data))
                return;

        // Example: RefferalsActivity returning 1113 for request 1013 makes the share label reread
        // OAuthStatic.user's own share code; any other result code leaves the label unchanged.
        if (requestCode == 1013 && resultCode == 1113) {
            if (null != OAuthStatic.user)
                shareText.setText(OAuthStatic.user.getOwnShareCode());
        } else if (requestCode == 2013 && resultCode == RESULT_OK) {
            /*
               Reboot main activity when developer choose a new developer area.
             */
            Intent intent1 = new Intent(SettingActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, this
            // one included, so MainActivity starts fresh after the region change.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
        }
    }

    /**
     * If clearAllCache throws, getTotalCacheSize is skipped and the label keeps the old size.
     */
    private void clearCache() {
        try {
            CleanDataUtils.clearAllCache(this);
            totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
            cacheText.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only rlProfile gets this listener, in initView; any other id falls through the switch
     * without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
        }
    }


    /**
     * tag2 selects the single field copied back on success: 1 avatar, 2 nickname, 3 address, 4
     * gender, 5 age, 6 tag; any other value saves nothing. The remaining arguments go straight to
     * setProfile.
     */
    private void Profile(String nickname, String mobile, File avatar, String gender, String age, String tag,
                         final int tag2, String address, double lat, double lng) {
        // The request runs on the io scheduler and is tied to the activity lifecycle by
        // bindToLifecycle; results are delivered on the main thread so the callbacks can touch
        // views and show toasts.
        Api.instance().setProfile(nickname, mobile, avatar, gender, age, tag, address, lat, lng, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<AccountUserBean>() {

                    @Override
                    public void onSuccess(HttpResult<AccountUserBean> accountUserBeanHttpResult) {
                        // Status 0 means success; any other status is logged and passed to
                        // MsgUtils with the server message.
                        if (accountUserBeanHttpResult.getStatus() == 0) {
                            UserBean userBean = SimpleDAOHelper.getUser();
                            switch (tag2) {
                                case 1:
                                    // Avatar and nickname are taken from the server's returned
                                    // user, while cases 3 to 6 store the values this call sent;
                                    // each case updates OAuthStatic.user first and then the stored
                                    // UserBean.
                                    OAuthStatic.user.setAvatar(accountUserBeanHttpResult.getData().getAvatar());
                                    userBean.setAvatar(accountUserBeanHttpResult.getData().getAvatar());
                                    SimpleDAOHelper.putUser(userBean);

                                    // setAvatar is set before posting, so if this instance
                                    // receives its own event, onEventMainThread skips reloading
                                    // the image that photo already displayed.
                                    setAvatar = true;
                                    EventBus.getDefault().post(new AvatarChangeEvent());
                                    break;
                                case 2:
                                    OAuthStatic.user.setNickname(accountUserBeanHttpResult.getData().getNickname());
                                    userBean.setNickname(accountUserBeanHttpResult.getData().getNickname());
                                    SimpleDAOHelper.putUser(userBean);
                                    break;
                                case 3:
                                    OAuthStatic.user.setAddress(address);
                                    userBean.setAddress(address);
                                    SimpleDAOHelper.putUser(userBean);
                                    break;
                                case 4:
                                    // Gender and age arrive as strings and are parsed with
                                    // NumberFormatUtils for both copies.
                                    OAuthStatic.user.setGender(NumberFormatUtils.parseInt(gender));
                                    userBean.setGender(NumberFormatUtils.parseInt(gender));
                                    SimpleDAOHelper.putUser(userBean);
                                    break;
                                case 5:
                                    OAuthStatic.user.setAge(NumberFormatUtils.parseInt(age));
                                    userBean.setAge(NumberFormatUtils.parseInt(age));
                                    SimpleDAOHelper.putUser(userBean);
                                    break;
                                case 6:
                                    OAuthStatic.user.setTag(tag);
                                    userBean.setTag(tag);
                                    SimpleDAOHelper.putUser(userBean);
                                    break;
                            }
                        } else {
                            KLog.logE("okhttp", "/user/setProfile = code:" + accountUserBeanHttpResult.getStatus() + " msg:" + accountUserBeanHttpResult.getMsg());
                            MsgUtils.setMsg(accountUserBeanHttpResult.getStatus(), accountUserBeanHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        KLog.logE("okhttp", "/user/setProfile = http onError msg :" + msg);
                        // Error 102 shows the localized check-network toast; other errors show the
                        // message through MsgUtils.
                        if (error == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    @Override
    public void photo(File file) {
        // The picker result can arrive after the activity is gone; in that case the file is
        // ignored.
        if (!checkActivityAlive()) {
            return;
        }

        if (file != null) {
            Glide.with(this).load(file).override(100, 100).placeholder(R.drawable.person).dontAnimate().into(civUserAvatar);
            // Only the avatar file is sent, with tag2 1; the other strings are null and lat and
            // lng are 0.
            Profile(null, null, file, null, null, null, 1, null, 0, 0);
        } else {
            MixToast("The file is not accessible, please choose another one.");
        }
    }

    @Subscribe
    public void onEventMainThread(AvatarChangeEvent event) {
        // Once this screen has uploaded its own avatar, the reload is skipped because
        // civUserAvatar already shows the local file.
        if(setAvatar)
            return;
        if (SimpleDAOHelper.getUser() != null && SimpleDAOHelper.getUser().getAvatar() != null) {
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar()).override(100, 100)
                    .dontAnimate().into(civUserAvatar);
        }
    }

    private void showChooseSubjectDialog() {
        new MailSubjectDialog().show(getSupportFragmentManager(), "DF");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so unregister is called only while this instance is registered.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);


        if (updateAvatarPresenter != null) {
            // The presenter's own cleanup runs before the reference is dropped, and the null then
            // disables the avatar click and onActivityResult paths.
            updateAvatarPresenter.onDestory();
            updateAvatarPresenter = null;
        }

    }
}
