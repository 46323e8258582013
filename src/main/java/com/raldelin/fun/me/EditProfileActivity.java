/*
 * Activity that shows the signed-in user's profile (avatar, nickname, phone numbers, email,
 * address, gender, age and tags) and lets each field be edited through dialogs or child
 * activities. Every edit ends in Profile, which sends the change to the server with Api.setProfile
 * on an IO thread and, when the reply status is 0, writes the confirmed value into both the
 * in-memory OAuthStatic.user and the stored user from SimpleDAOHelper, choosing the field by a
 * type code. Tag changes re-render the tag chips from the user's tag string only after that
 * confirmation. The screen needs a signed-in user and a nonzero sign type, and with the
 * userInitialize extra it acts as an onboarding step that routes forward instead of back.
 */
package com.raldelin.fun.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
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
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.MailSubjectDialog;
import com.raldelin.fun.dialog.TagsDialogFragment;
import com.raldelin.fun.dialog.UpdateNameDialog;
import com.raldelin.fun.event.AvatarChangeEvent;
import com.raldelin.fun.event.LogoutEvent;
import com.raldelin.fun.login.FaceBookLogin;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.UserTagActivity;
import com.raldelin.fun.main.presenter.UpdateAvatarPresenter;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.ItemUserTagSmall;
import com.raldelin.fun.widget.MineFragmentItemView;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the picked avatar file through UpdateAvatarPresenter.newAvatar (photo), handles the
 * avatar row and nickname clicks through View.OnClickListener, and gets a chosen tag from
 * TagsDialogFragment through OnTags (onGetTags).
 */
public class EditProfileActivity extends MixFunBaseActivity implements UpdateAvatarPresenter.newAvatar, View.OnClickListener, TagsDialogFragment.OnTags {

    @BindView(R.id.rl_profile)
    RelativeLayout rlProfile;
    @BindView(R.id.civ_user_avatar)
    CircleImageView civUserAvatar;
    @BindView(R.id.mine_nickname)
    MineFragmentItemView mineNickname;
    @BindView(R.id.mine_mobile)
    MineFragmentItemView mineMobile;
    @BindView(R.id.mine_phone_number)
    MineFragmentItemView minePhoneNumber;
    @BindView(R.id.mine_email)
    MineFragmentItemView mineEmail;
    @BindView(R.id.mine_address)
    MineFragmentItemView mineAddress;
    @BindView(R.id.mine_gender)
    MineFragmentItemView mineGender;
    @BindView(R.id.mine_age)
    MineFragmentItemView mineAge;
    @BindView(R.id.act_user_tag_flow_layout)
    FlowLayout flowUserTagLayout;
    @BindView(R.id.mine_tag)
    MineFragmentItemView mineTag;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.tv_tags)
    TextView tv_tags;
    @BindView(R.id.tv_tags_delete)
    ImageView tv_tags_delete;
    @BindView(R.id.ic_more)
    ImageView icMore;
    @BindView(R.id.user_center_head_relat)
    RelativeLayout userCenterHeadRelat;
    @BindView(R.id.bt_center_Back)
    ImageButton btCenterBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.split_line1)
    View splitLine1;

    /**
     * Each entry keeps its leading "#", in the same order as the user's tag string, so
     * concatenating the entries rebuilds a string the server accepts as the tag field.
     */
    private ArrayList<String> tagsList = new ArrayList<>();
    /**
     * Indexed by gender code 0, 1 or 2; the gender dialog lists the same labels in the same order,
     * so its clicked index is also the code sent to the server.
     */
    private String[] genderMap = {"Unknown", "Female", "Male"};

    /**
     * Read from AuthUtil in initView; 0 closes the screen, and 3 switches which of the two phone
     * fields is shown and written.
     */
    private int typeSign = 0;
    private UpdateAvatarPresenter updateAvatarPresenter;

    /**
     * True when the launching intent asks for the onboarding layout, with no back button and a
     * next button.
     */
    private boolean userInitialize;

    /**
     * ButterKnife.bind must run before initView because initView and initData use the bound views;
     * the avatar presenter is created last, and the click and result handlers check it for null
     * before use.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        faceBookLogin = new FaceBookLogin(this);
        unbinder = ButterKnife.bind(this);
        initIntent();
        initView();
        TagsListHttp.instance().onListTags(this);
        updateAvatarPresenter = new UpdateAvatarPresenter(this);
    }

    private void initIntent() {
        userInitialize = getIntent().getBooleanExtra("userInitialize", false);
    }

    private void initView() {
        rlProfile.setOnClickListener(this);
        mineNickname.setOnClickListener(this);
        typeSign = AuthUtil.getIsTypeSign(this);

        // initData reads OAuthStatic.user directly, so without a user or a sign type the screen is
        // closed instead of filled.
        if (OAuthStatic.user == null || typeSign == 0) {
            finishActivity(this);
        } else {
            initData();
        }

        // Onboarding mode hides the interest section, the add-tag row and the back button, and
        // shows the next button handled in onViewClicked.
        if (userInitialize) {
            findViewById(R.id.interest).setVisibility(View.GONE);
            findViewById(R.id.act_user_tag_add_tag_rl).setVisibility(View.GONE);
            findViewById(R.id.bt_center_Back).setVisibility(View.GONE);
            findViewById(R.id.act_user_tag_next_tv).setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The check is on the in-memory user, while the image URL is taken from the stored user;
        // both are written together in Profile, so they normally hold the same avatar.
        if (!TextUtils.isEmpty(OAuthStatic.user.getAvatar())) {
            Glide.with(this)
                .load(SimpleDAOHelper.getUser().getAvatar())
                .override(100, 100)
                .placeholder(R.drawable.person)
                .dontAnimate()
                .into(civUserAvatar);
        }
        mineNickname.setDes(OAuthStatic.user.getNickname());
        mineAddress.setDes(OAuthStatic.user.getAddress());

        // An out-of-range code is clamped by checkGender, e.g. gender 5 gives index 0 and shows
        // "Unknown".
        mineGender.setDes(genderMap[checkGender(OAuthStatic.user.getGender())]);

        // An age of 0 or less is shown as an empty field rather than a number.
        if (OAuthStatic.user.getAge() > 0) {
            ((TextView) (mineAge.findViewById(R.id.iv_item_des))).setText(String.valueOf(OAuthStatic.user.getAge()));
        } else {
            ((TextView) (mineAge.findViewById(R.id.iv_item_des))).setText("");
        }
        mineEmail.setDes(OAuthStatic.user.getEmail());
        initMobile();
        initTagView();
    }

    /**
     * With typeSign 3 both rows are shown, minePhoneNumber holding the mobile value and mineMobile
     * the phone number; otherwise the phone-number row is hidden and mineMobile shows the mobile
     * value. Also called again after a confirmed phone update (type 7).
     */
    private void initMobile() {
        if (typeSign == 3) {
            minePhoneNumber.setDes(OAuthStatic.user.getMobile());
            mineMobile.setDes(OAuthStatic.user.getPhoneNumber());
        } else {
            minePhoneNumber.setVisibility(View.GONE);
            mineMobile.setDes(OAuthStatic.user.getMobile());
        }
    }

    private void initTagView() {
        tv_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagDialog();
            }
        });

        // Deletes the last tag: the loop stops one short of the end, so ["#a","#b","#c"] sends
        // "#a#b", and a single tag sends "", which clears all tags. Nothing is sent when the list
        // is empty.
        tv_tags_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsList.size() > 0) {
                    String s = "";
                    for (int i = 0, n = tagsList.size() - 1; i < n; i++) {
                        s += tagsList.get(i);
                    }
                    Profile(null, null, null, null, null, s, 6, null, 0.00D, 0.00D, null);
                }
            }
        });
        initFlowUserTagLayout();
    }

    /**
     * Rebuilds the tag chips and tagsList from OAuthStatic.user's tag; clearing both first keeps
     * repeated calls after each confirmed update from duplicating chips.
     */
    private void initFlowUserTagLayout() {
        final String tag = OAuthStatic.user.getTag();
        if (!TextUtils.isEmpty(tag)) {
            flowUserTagLayout.setVisibility(View.VISIBLE);
            tv_tags.setVisibility(View.GONE);
            flowUserTagLayout.removeAllViews();
            tagsList.clear();
            // Splitting "#a#b" on "#" yields "", "a" and "b"; the empty piece is skipped and each
            // remaining piece gets its "#" back, giving "#a" and "#b".
            String[] split = tag.split("#");
            List<String> split1 = Arrays.asList(split);
            for (String s : split1) {
                if (!TextUtils.isEmpty(s)) {
                    final String jsonTag = "#" + s;
                    tagsList.add(jsonTag);
                    final ItemUserTagSmall small;
                    small = new ItemUserTagSmall(this, jsonTag);
                    // Tapping any chip opens the same tag picker as the empty-state prompt, so
                    // tags are added from either place.
                    small.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tagDialog();
                        }
                    });
                    flowUserTagLayout.addView(small);
                }
            }
        } else {
            // With no tags the chip area is hidden and the tv_tags prompt is shown instead.
            flowUserTagLayout.setVisibility(View.GONE);
            tv_tags.setVisibility(View.VISIBLE);
            tagsList.clear();
        }
    }

    /**
     * The chosen tag comes back through onGetTags, which is what setOnTags wires up.
     */
    private void tagDialog() {
        TagsDialogFragment tagsDialogFragment = new TagsDialogFragment();
        tagsDialogFragment.show(getSupportFragmentManager(), "DF");
        tagsDialogFragment.setOnTags(this);
    }

    @Override
    public void onGetTags(String tag) {
        // Limit is 10 tags, and a tag already in the list is ignored. The string sent is the whole
        // list plus the new tag joined together; tagsList is rebuilt once the server confirms.
        if (tagsList.size() >= 10) {
            MixToast("Maximum 10 tags.");
        } else {
            if (tagsList.contains(tag)) {
                return;
            }
            String s = "";
            for (int i = 0, n = tagsList.size(); i < n; i++) {
                s += tagsList.get(i);
            }
            // Example: with tagsList ["#a"] and tag "#b", the request carries "#a#b".
            s += tag;
            Profile(null, null, null, null, null, s, 6, null, 0.00D, 0.00D, null);
        }
    }

    /**
     * Result code 1112 is set before finishing so the caller receives it in its onActivityResult.
     */
    @Override
    protected void onBack() {
        setResult(1112);
        finishActivity(this);
    }

    /**
     * Clears the user both in memory and in storage, signs out of Google and Facebook, closes this
     * screen, posts LogoutEvent for other listeners, then opens the login screen.
     */
    private void onSignOut() {
        OAuthStatic.deleteUser();
        SimpleDAOHelper.delAllUser();

        App.getApplication().getmGoogleSignInClient().signOut();
        if (faceBookLogin != null) {
            faceBookLogin.logout();
        }
        onBack();
        isRepeatRequest = false;
        EventBus.getDefault().post(new LogoutEvent());
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * ButterKnife routes these view ids here; the avatar row and nickname are also handled in
     * onClick, set up in initView.
     */
    @OnClick({R.id.bt_center_Back, R.id.mine_nickname, R.id.mine_mobile, R.id.mine_email, R.id.mine_age,
        R.id.mine_address, R.id.mine_gender, R.id.mine_tag, R.id.act_user_tag_next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Onboarding can only move on once an avatar exists; a tag status other than 1 sends
            // the user to tag setup first, otherwise to the main screen, and this screen is
            // finished either way.
            case R.id.act_user_tag_next_tv:
                if (TextUtils.isEmpty(OAuthStatic.user.getAvatar())) {
                    MixToast(getString(R.string.please_upload_profile));
                    return;
                }
                if (OAuthStatic.user.getTagStatus() != 1) {
                    startActivity(new Intent(this, UserTagsInitializeActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.bt_center_Back:
                onBack();
                break;
            // The picked location returns in onActivityResult under request code 2015.
            case R.id.mine_address: {
                Intent intent = new Intent(this, PositionActivity.class);
                startActivityForResult(intent, 2015);
                break;
            }
            case R.id.mine_age: {
                UpdateNameDialog updateNameDialog = new UpdateNameDialog(EditProfileActivity.this, R.style.dialog, new UpdateNameDialog.OnUpdateNameSubmitListener() {
                    @Override
                    public void onUpdateNameSubmit(String name) {
                        // A parsed value of 0 or above 200 is rejected with a toast and nothing is
                        // sent.
                        int age = NumberFormatUtils.parseInt(name);
                        if (age == 0 || age > 200) {
                            MixToast("Invalid age");
                            return;
                        }
                        ((TextView) (mineAge.findViewById(R.id.iv_item_des))).setText(name);
                        // The age is sent as the typed string; Profile parses it again before
                        // storing it on success.
                        Profile(null, null,null,null,name, null, 5, null, 0.00D, 0.00D, null);
                    }
                }, "");
                updateNameDialog.setAgeMode();
                updateNameDialog.show();
                break;
            }
            case R.id.mine_email: {
                // The email shown is updated at once, before the server answers; the stored copy
                // changes only on success (type 8).
                UpdateNameDialog updateNameDialog = new UpdateNameDialog(EditProfileActivity.this, R.style.dialog, new UpdateNameDialog.OnUpdateNameSubmitListener() {
                    @Override
                    public void onUpdateNameSubmit(String name) {
                        ((TextView) (mineEmail.findViewById(R.id.iv_item_des))).setText(name);

                        Profile(null, null, null, null, null, null, 8, null, 0.00D, 0.00D, name);
                    }
                }, "");
                updateNameDialog.show();
                break;
            }
            case R.id.mine_mobile: {
                // The prefill comes from the same field that case 7 in Profile writes for this
                // typeSign, so the dialog edits the value it later saves.
                String des = "";
                if (typeSign == 3) {
                    des = OAuthStatic.user.getPhoneNumber();
                } else {
                    des = OAuthStatic.user.getMobile();
                }
                UpdateNameDialog updateNameDialog = new UpdateNameDialog(EditProfileActivity.this, R.style.dialog, new UpdateNameDialog.OnUpdateNameSubmitListener() {
                    @Override
                    public void onUpdateNameSubmit(String name) {
                        ((TextView) (mineMobile.findViewById(R.id.iv_item_des))).setText(name);

                        Profile(name, null,null, null, null, null, 7, null, 0.00D, 0.00D, null);
                    }
                }, des);
                updateNameDialog.show();
                break;
            }
            case R.id.mine_gender: {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                // The clicked index (0 Unknown, 1 Female, 2 Male) is sent as the gender code and
                // indexes genderMap for the label.
                builder.setItems(new String[]{"Unknown", "Female", "Male"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) (mineGender.findViewById(R.id.iv_item_des))).setText(genderMap[which]);

                        Profile(null, null,null, String.valueOf(which), null, null, 4, null, 0.00D, 0.00D, null);
                    }
                });
                builder.show();
                break;
            }
            // The current tag string is passed in, and the edited string comes back under request
            // code 2016.
            case R.id.mine_tag:
                Intent intent = new Intent(this, UserTagActivity.class);
                intent.putExtra("tag", OAuthStatic.user.getTag());
                startActivityForResult(intent, 2016);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The presenter gets the first chance at every result; when it reports the result as its
        // own, the codes below are not checked.
        if(updateAvatarPresenter !=null){
            if(updateAvatarPresenter.onActivityResult(requestCode, resultCode, data)){
                return;
            }
        }

        // A successful 2013 result opens the main screen with a cleared task, so this screen and
        // its back stack are dropped.
        if (requestCode == 2013) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if(requestCode == 2015) {
            if(resultCode == RESULT_OK) {
                // Missing coordinates default to 0; the address is shown immediately and saved as
                // type 3.
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String address = data.getStringExtra("address");
                mineAddress.setDes(address);

                Profile(null, null, null, null, null, null, 3, address, lat, lng, null);
            }
        } else if(requestCode == 2016) {
            if(resultCode == RESULT_OK) {
                // The returned tag string replaces the whole tag field (type 6), and the chips are
                // redrawn once the server confirms.
                String userTag = data.getStringExtra("tag");
                KLog.logI("UserTag", userTag);

                Profile(null, null, null, null, null, userTag, 6, null, 0.00D, 0.00D, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Picking a picture goes through the presenter, which later calls photo with the
            // chosen file.
            case R.id.rl_profile:
                if(updateAvatarPresenter == null){
                    return;
                }
                updateAvatarPresenter.choosePic(this);
                break;
            case R.id.mine_nickname: {
                // The dialog is prefilled with the nickname currently displayed; the new one is
                // shown at once and stored from the server's reply (type 2).
                UpdateNameDialog updateNameDialog = new UpdateNameDialog(EditProfileActivity.this, R.style.dialog, new UpdateNameDialog.OnUpdateNameSubmitListener() {
                    @Override
                    public void onUpdateNameSubmit(String name) {
                        mineNickname.setDes(name);
                        Profile(null, name,null, null, null, null, 2, null, 0.00D, 0.00D, null);
                    }
                }, mineNickname.getDes().toString());
                updateNameDialog.show();
                break;
            }
        }
    }

    // type selects which user field is stored locally once the server accepts the update
    private void Profile(String phoneNumber, String nickName, File file, String gender, String age, String tag, int type, String address, double lat, double lng, String email) {
        Api.instance().setProfile(nickName, phoneNumber, file, gender, age, tag, address, lat, lng, email)
            .subscribeOn(Schedulers.io())
            .compose(this.<HttpResult<AccountUserBean>>bindToLifecycle())
            .compose(new DropBreadcrumb<HttpResult<AccountUserBean>>())
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(new BaseObserver<AccountUserBean>() {
                @Override
                public void onSuccess(HttpResult<AccountUserBean> accountUserBean) {
                    // Status 0 means accepted; the in-memory and stored user are changed together
                    // so later reads from either agree. Avatar and nickname are taken from the
                    // reply, the other fields from the values sent.
                    if (accountUserBean.getStatus() == 0) {
                        UserBean user = SimpleDAOHelper.getUser();
                        switch (type) {
                            case 1:
                                OAuthStatic.user.setAvatar(accountUserBean.getData().getAvatar());
                                user.setAvatar(accountUserBean.getData().getAvatar());
                                SimpleDAOHelper.putUser(user);
                                // Lets other screens refresh their avatar after the server returns
                                // the new one.
                                EventBus.getDefault().post(new AvatarChangeEvent());
                                break;
                            case 2:
                                OAuthStatic.user.setNickname(accountUserBean.getData().getNickname());
                                user.setNickname(accountUserBean.getData().getNickname());
                                SimpleDAOHelper.putUser(user);
                                break;
                            case 3:
                                OAuthStatic.user.setAddress(address);
                                user.setAddress(address);
                                SimpleDAOHelper.putUser(user);
                                break;
                            case 4:
                                OAuthStatic.user.setGender(NumberFormatUtils.parseInt(gender));
                                user.setGender(NumberFormatUtils.parseInt(gender));
                                SimpleDAOHelper.putUser(user);
                                break;
                            case 5:
                                OAuthStatic.user.setAge(NumberFormatUtils.parseInt(age));
                                user.setAge(NumberFormatUtils.parseInt(age));
                                SimpleDAOHelper.putUser(user);
                                break;
                            case 6:
                                OAuthStatic.user.setTag(tag);
                                user.setTag(tag);
                                SimpleDAOHelper.putUser(user);
                                // Redraws the chips and rebuilds tagsList from the tag just
                                // stored.
                                initFlowUserTagLayout();
                                break;
                            case 7:
                                // Which phone field is written depends on typeSign, matching how
                                // initMobile displays them.
                                if (typeSign == 3) {
                                    OAuthStatic.user.setPhoneNumber(phoneNumber);
                                    user.setPhoneNumber(phoneNumber);
                                } else {
                                    OAuthStatic.user.setMobile(phoneNumber);
                                    user.setMobile(phoneNumber);
                                }
                                SimpleDAOHelper.putUser(user);
                                initMobile();
                                break;
                            case 8:
                                OAuthStatic.user.setEmail(email);
                                user.setEmail(email);
                                SimpleDAOHelper.putUser(user);
                                break;
                        }
                    } else {
                        // A non-zero status is logged and its message passed to MsgUtils; no local
                        // field changes.
                        KLog.logE("okhttp", "/user/setProfile = code:" + accountUserBean.getStatus() + " msg:" + accountUserBean.getMsg());
                        MsgUtils.setMsg(accountUserBean.getStatus(), accountUserBean.getMsg());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    KLog.logE("okhttp", "/user/setProfile = http onError msg :" + msg);

                    // Error code 102 shows the network-check string; any other failure passes its
                    // message to MsgUtils.
                    if (errorCode == 102) {
                        MixToast(getResources().getString(R.string.check_network));
                    } else {
                        MsgUtils.setMsg(msg);
                    }
                }
            });
    }

    /**
     * Loads a local file into the avatar view with the same size, placeholder and no-animation
     * settings used in initData.
     */
    private void uploadAvatar(File file){
        Glide.with(this)
                .load(file)
                .override(100, 100)
                .placeholder(R.drawable.person)
                .dontAnimate()
                .into(civUserAvatar);
    }

    /**
     * Shows MailSubjectDialog with the same fragment tag "DF" used by the tag picker.
     */
    private void showChooseSubjectDialog(){
        MailSubjectDialog mailSubjectDialog = new MailSubjectDialog();
        mailSubjectDialog.show(getSupportFragmentManager(), "DF");
    }

    @Override
    public void photo(File file) {
        // The callback can arrive after the activity is gone, so it returns before touching views.
        if (!checkActivityAlive()){
            return;
        }
        if(file == null){
            MixToast("The file is not accessible, please choose another one.");
        }else{
            // The local file is shown right away as a preview; the stored avatar changes only when
            // the upload (type 1) succeeds.
            Glide.with(this)
                    .load(file)
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .dontAnimate()
                    .into(civUserAvatar);
            Profile(null, null, file, null, null, null, 1, null, 0.00D, 0.00D, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes the null checks in onClick and onActivityResult skip it
        // after teardown.
        if(updateAvatarPresenter != null){
            updateAvatarPresenter.onDestory();
            updateAvatarPresenter = null;
        }
    }

    /**
     * Keeps codes 1 and 2 and maps everything else to 0, so the result is always a valid genderMap
     * index; e.g. -1 and 7 both give 0.
     */
    private int checkGender(int gender){
        switch (gender){
            case 1:
            case 2:
                return gender;
            case 0:    
            default:
                return 0;
        }
    }
}
