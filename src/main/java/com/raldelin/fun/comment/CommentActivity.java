/*
 * Shows one post with its comments and lets a signed-in user comment, clap, share, reward, report,
 * save and follow the post's publisher. onCreate reads the launch intent in one of two ways. A
 * ready CommentDetailsBean extra goes straight to initConmentDetail. An objectId extra is first
 * fetched through getVideoInfo, which builds the bean and then calls the same method.
 * commentDetailsBean is the state that every handler reads and updates, and finishActivity returns
 * its clap, share and comment counts to the caller only on the bean path, where objectId stays
 * empty. For type 1 posts the screen either reuses the app-wide player held by App or builds its
 * own, and it installs its report menu into the static StandardVideoController.moreListener.
 */
package com.raldelin.fun.comment;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.utils.MixToast;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.Comment;
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.basicres.util.KeyboardUtil;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.comment.presenter.BlockPresenter;
import com.raldelin.fun.dialog.MixDialog;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.RewardDialog;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.presenter.ClapPresenter;
import com.raldelin.fun.main.presenter.RecordPersenter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.GlideUtils;
import com.raldelin.fun.utils.HeightCalculateUilts;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.EmotionLayout;
import com.raldelin.fun.widget.MixEmotionLayout;
import com.raldelin.fun.widget.PlayImgView;
import com.raldelin.fun.widget.ProgressManagerImpl;
import com.raldelin.fun.utils.ShareUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends MixFunBaseActivity {
    @BindView(R.id.video_player_com)
    FrameLayout video_player_com;
    @BindView(R.id.y_img_com)
    PlayImgView yImgViewCom;
    @BindView(R.id.tv_comment_content)
    TextView tv_text_content;
    @BindView(R.id.img_back)
    ImageView imgBt_back;
    @BindView(R.id.civ_userAvatar)
    CircleImageView civ_userAvatar;
    @BindView(R.id.im_add_comment)
    ImageView im_add_comment;
    @BindView(R.id.ed_comment)
    EditText ed_comment;
    @BindView(R.id.publisher_icon)
    CircleImageView publisher_icon;     //发布人头像
    @BindView(R.id.publisher_follow)
    TextView publisher_follow;          //是否关注
    @BindView(R.id.video_player)
    IjkVideoView video_player;
    @BindView(R.id.controller)
    StandardVideoController controller;
    @BindView(R.id.tv_com_videoTitle)
    TextView tv_com_videoTitle;
    @BindView(R.id.emotion_layout)
    CoordinatorLayout editParent;
    @BindView(R.id.top_emotion_layout)
    LinearLayout topEmotionLayout;
    @BindView(R.id.im_user_emotion_top)
    ImageView emotionIv;
    @BindView(R.id.emotion_layout_main)
    EmotionLayout emotionLayout;
    @BindView(R.id.rl_coin)
    View rl_coin;    //金币
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;  //标题
    @BindView(R.id.bt_com_clap)
    View bt_com_clap;  //拍手
    @BindView(R.id.bt_com_share)
    View bt_com_share;   //分享布局
    @BindView(R.id.bt_com_coin)
    Button bt_com_coin;  //金币布局
    @BindView(R.id.im_clap_img)
    ImageView btClapIv;  //拍手图标
    @BindView(R.id.tv_clap)
    TextView btClapTv;  //拍手数量
    @BindView(R.id.tv_share_img)
    ImageView btShareIv;    //分享图标
    @BindView(R.id.tv_share)
    TextView btSharepTv;   //分享数

    @BindView(R.id.rv_commentList)
    RecyclerView rv_commentList;

    /**
     * Both views live in the empty view that initListView inflates, and they stay null until it
     * runs. loadComments sets their visibility, so it must never be called before initListView.
     */
    private View view_loading, lin_no_data;

    /**
     * This is set only when the screen is launched with an objectId extra. Empty means the bean
     * came from the caller. init tests it to decide whether to reuse the shared player, and
     * finishActivity tests it to decide whether to return a result.
     */
    private String objectId;//评论的视频id
    /**
     * This comes from the bean's position, or is -1 on the objectId path. It is written back into
     * the result by finishActivity and passed to onShare.
     */
    private int mPosition; //我们得到点赞数后需要的需要的position,插入点赞数据
    /**
     * A new manager is created for each Facebook share. onActivityResult forwards to it only once
     * it exists.
     */
    private CallbackManager callbackManager;
    /**
     * This stays null until initFollowUserInfo succeeds. followUser reads it, and followUser is
     * reachable only through the click listener that setFollowUserInfo attaches after the info
     * arrives.
     */
    private FollowUserInfo userInfo;//粉丝信息
    /**
     * Only getVideoInfo sets this, so onPause stops playback only on the objectId path. On the
     * bean path a paused screen leaves the current player running.
     */
    private boolean forceStopVideo;//强制暂停视频
    /**
     * The bean starts empty. It is replaced whole, either by the intent extra or by the bean built
     * in getVideoInfo.
     */
    private CommentDetailsBean commentDetailsBean = new CommentDetailsBean();

    private ClapPresenter clapPresenter = new ClapPresenter();
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter is created when the field initializes, with this activity as context. Its empty
     * view and report listener are attached later, in initListView.
     */
    private CommentAdapter commentListAdapter = new CommentAdapter(R.layout.item_comment, this);
    private SimpleItemAnimator mAnimator;
    /**
     * The listener is kept in a field so that onResume can reinstall it and onDestroy can compare
     * it by identity before clearing the static slot.
     */
    private View.OnClickListener mMoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the sign-in check. A signed-out user is sent to MainActivity
        // and the method returns before any binding or view access.
        setContentView(R.layout.activity_comment);
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
            return;
        }
        // Binding must come before onGetIntentString, because every init step it triggers uses
        // bound views.
        unbinder = ButterKnife.bind(this);
        onGetIntentString();
    }

    @Override
    public void onSwipeBackExecuted(Activity rootView) {
        // Swipe-back goes through finishActivity so the list caller still receives the updated
        // counters.
        finishActivity();
    }

    /**
     * 根据传递过来的评论详情 初始化界面
     */
    private void initConmentDetail() {
        // The order matters here. initData wires the comment input to this post's objectId.
        // initListView must run before loadComments, because loadComments shows and hides
        // view_loading and lin_no_data, which initListView looks up.
        initData(commentDetailsBean.getTitle(), commentDetailsBean.getObjectId(), commentDetailsBean.getType(), commentDetailsBean.getTag());
        init(commentDetailsBean.getThumbImage(), commentDetailsBean.getTitle(), commentDetailsBean.getObjectId(), commentDetailsBean.getType());
        initListView();
        //得到评论数据
        loadComments(commentDetailsBean.getObjectId(), commentDetailsBean.getType());
        imgBt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // The type is compared as text, which behaves the same as a numeric check for 2 and 3.
        // Type 2 thumbnails are server paths made into full URLs through dynamic/images, and type
        // 3 thumbnails are used as given. No other type gets a tap-to-enlarge listener.
        if (TextUtils.equals(commentDetailsBean.getType()+"","2")) {
            initEvent(Api.baseUrl() + "dynamic/images?path=" + commentDetailsBean.getThumbImage());
        } else if (TextUtils.equals(commentDetailsBean.getType()+"","3")) {
            initEvent(commentDetailsBean.getThumbImage());
        }
        // Each type other than 1 is recorded through RecordPersenter when the screen opens.
        if (commentDetailsBean.getType() != 1) {
            RecordPersenter.record(this, commentDetailsBean.getObjectId(), commentDetailsBean.getType());
        }
        // moreListener is static and shared by all controllers. It is replaced here and on resume,
        // and cleared in onDestroy while it is still this screen's, so it stops holding this activity.
        StandardVideoController.moreListener = mMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is static and may fire after this screen has started finishing. In
                // that case it does nothing.
                if (isFinishing()) {
                    return;
                }
                // Playback stops before the sign-in check, so it also stops when the user is only
                // sent to log in.
                stopVideo();
                if(!AuthUtil.getIsSign()){
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                // The report dialog is opened with kind 1 and the post's current favoriteType. The
                // block option below toggles that saved state through saveVideo.
                ReportDFragment mDlgReport = new ReportDFragment(1,commentDetailsBean.getFavoriteType());
                mDlgReport.show(getSupportFragmentManager(), "DF");
                mDlgReport.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int position) {
                        Intent intent = new Intent(CommentActivity.this,ReportActivity.class);
                        intent.putExtra("ObjId",commentDetailsBean.getObjectId());
                        intent.putExtra("position",0);
                        startActivityForResult(intent,2001);
                    }
                });
                mDlgReport.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        saveVideo(commentDetailsBean.getObjectId(),commentDetailsBean.getType());
                    }
                });
                mDlgReport.setOnShareListener(new ReportDFragment.OnShareListener() {
                    @Override
                    public void share() {
                        onShare(commentDetailsBean.getObjectId(), commentDetailsBean.getTitle(), commentDetailsBean.getType(), 0);
                    }
                });
            }
        };
        // This fetches the publisher's follow state using the uid in the bean. It then binds the
        // emotion panel, so each emotion the user picks is passed to onEmotion.
        initFollowUserInfo();
        MixEmotionLayout.with(this)
                .onTags(onEmotion)
                .bindEmotionLayout(topEmotionLayout)
                .forceShow(true);
    }

    private void initData(String title, String objectId, int type, String tag) {
        // reply_uid is always empty from this screen, so each comment posted here goes to
        // postComment with an empty reply_uid.
        touristsShow(objectId, "", type);
        // The title is shown with its tags as a clickable prefix.
        addClickablePart(tv_com_videoTitle, tag, title);
    }


    private void initListView() {
        // The counters arrive as strings. NumberFormatUtils.parseInt turns them into the numbers
        // that the clap and share icons display.
        ListItemImgUtils.setItemImg(this, btClapIv, btClapTv, NumberFormatUtils.parseInt(commentDetailsBean.getMyClaps()));
        ListItemImgUtils.setItemSharesImg(this, btShareIv, btSharepTv, NumberFormatUtils.parseInt(commentDetailsBean.getMyShares()));
        // The empty view is inflated with no parent and then handed to the adapter. That is why
        // its two children are found through mEmptyView rather than through the activity.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.comm_empty_list, null, false);
        view_loading = mEmptyView.findViewById(R.id.view_loading);
        lin_no_data = mEmptyView.findViewById(R.id.lin_no_data);
        commentListAdapter.setEmptyView(mEmptyView);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_commentList.setLayoutManager(mLayoutManager);
        mAnimator = (SimpleItemAnimator) rv_commentList.getItemAnimator();
        // Change animations are turned off so that updating an existing comment row redraws it in
        // place instead of cross-fading it.
        mAnimator.setSupportsChangeAnimations(false);
        rv_commentList.setAdapter(commentListAdapter);
        // The list takes focus and then refuses touch focus, which keeps focus away from
        // ed_comment when the screen first opens.
        rv_commentList.requestFocus();
        rv_commentList.setFocusableInTouchMode(false);     //防止键盘启动调用软键盘
        commentListAdapter.setOnReportClickListener(new CommentAdapter.OnReportClickListener() {
            @Override
            public void onReport(final String userId, final String commentId, String reportType) {
                // Playback stops before the dialog opens over the player.
                stopVideo();
                // The dialog opens with kind 2 for a single comment, and the comment's own
                // reportType is passed to it.
                ReportDFragment mDlgReport = new ReportDFragment(2,reportType);
                mDlgReport.show(getSupportFragmentManager(), "DF");
                mDlgReport.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int position) {
                        Intent intent = new Intent(CommentActivity.this,ReportActivity.class);
                        intent.putExtra("UserId",userId);
                        intent.putExtra("CommentId",commentId);
                        CommentActivity.this.startActivity(intent);
                    }
                });
                mDlgReport.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        // Blocking a comment's author needs confirmation. Only onConfirm in
                        // MixDialog calls BlockPresenter with the author's userId.
                        new MixDialog(CommentActivity.this, R.style.dialog, new MixDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BlockPresenter.onBlock(CommentActivity.this,userId);
                            }
                        }).show();
                    }
                });
            }
        });
    }

    /**
     * A view can have only one parent, and addView throws if the shared player still belongs to
     * another layout, so the player is detached first. Only a FrameLayout parent is detached; a
     * player under any other parent is left where it is.
     */
    private void removePlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {   //防止视频控件第一次没有绑定父类时，第二次进来会报错
            ViewParent playerParent = App.getApplication().getmIjkVideoView().getParent();
            if (playerParent instanceof FrameLayout) {
                FrameLayout parent = (FrameLayout) (playerParent);
                parent.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    private void init(final String thumbImageUrl, final String videoTitle, final String videoId, final int type) {
        // Height and width are stored as strings in the bean. A null or non-numeric value throws
        // here, and on the intent path the catch in onGetIntentString then finishes the screen.
        BigDecimal bigDecimal = new BigDecimal(commentDetailsBean.getThumbnailHeight());
        BigDecimal bigDecimal1 = new BigDecimal(commentDetailsBean.getThumbnailWidth());
        // Every branch below applies this height only when it is positive. Otherwise the height
        // set in the layout stays.
        final int video_height = HeightCalculateUilts.heightCalcelate(bigDecimal, bigDecimal1);
        // Type 1 loads playUrl through Glide into yImgViewCom and also shows a player. Types 2 and
        // 3 show only the image. Type 4 shows only the text content and hides the title and coin
        // rows.
        if (type == 1) {
            yImgViewCom.setVisibility(View.VISIBLE);
            tv_text_content.setVisibility(View.GONE);

            GlideUtils.loadGlide(this, commentDetailsBean.getPlayUrl(), yImgViewCom);
            if (video_height > 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, video_height);
                yImgViewCom.setLayoutParams(params);
            }
            if (TextUtils.isEmpty(objectId)) {         //objectID为空的时候,是点击首页进行过来的,复用已有的播放器
                FrameLayout parent = video_player_com;
                // The shared player may still sit in another screen's layout, so it is detached
                // first. If App holds no player, the container is shown empty.
                removePlayerFormParent();
                if (App.getApplication().getmIjkVideoView() != null) {
                    App.getApplication().getmIjkVideoView().setVisibility(View.VISIBLE);
                    parent.addView(App.getApplication().getmIjkVideoView());
                }
                if (video_height > 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, video_height);
                    video_player_com.setLayoutParams(params);
                }
                video_player_com.setVisibility(View.VISIBLE);
                video_player.setVisibility(View.GONE);

            } else {
                // On this path the fetched Video had type 1, so initVideoBaseView has already
                // sized video_player and given it a URL and a controller.
                video_player.setVisibility(View.VISIBLE);
                video_player_com.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            yImgViewCom.setVisibility(View.VISIBLE);
            video_player.setVisibility(View.GONE);
            video_player_com.setVisibility(View.GONE);
            tv_text_content.setVisibility(View.GONE);
            // Type 2 thumbnails are server paths and need the same dynamic/images prefix that
            // initConmentDetail uses for the enlarge URL.
            GlideUtils.loadGlide(this, Api.baseUrl() + "dynamic/images?path=" + thumbImageUrl, yImgViewCom);

            if (video_height > 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, video_height);
                yImgViewCom.setLayoutParams(params);
            }
        } else if (type == 3) {
            yImgViewCom.setVisibility(View.VISIBLE);
            video_player.setVisibility(View.GONE);
            video_player_com.setVisibility(View.GONE);

            GlideUtils.loadGlide(this, thumbImageUrl, yImgViewCom);

            if (video_height > 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, video_height);
                yImgViewCom.setLayoutParams(params);
            }
        } else if (type == 4) {
            yImgViewCom.setVisibility(View.GONE);
            video_player.setVisibility(View.GONE);
            video_player_com.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            rl_coin.setVisibility(View.GONE);
            // A type 4 post has no media, so only the content text is shown.
            tv_text_content.setText(commentDetailsBean.getContent());
        }

        //拍手按钮
        bt_com_clap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised locally before clapPresenter sends the clap. For example,
                // "7" becomes "8" and the icon redraws with 8.
                commentDetailsBean.setMyClaps(NumberFormatUtils.parseInt(commentDetailsBean.getMyClaps()) + 1 + "");
                ListItemImgUtils.setItemImg(CommentActivity.this, btClapIv, btClapTv, NumberFormatUtils.parseInt(commentDetailsBean.getMyClaps()));
                clapPresenter.onClap(CommentActivity.this, videoId, type);
                // Starting at 1 skips the first shrink step. Steps 1, 2 and 3 each run for 200 ms
                // and are chained by animationListener, so one click animates for 600 ms: up to
                // 1.1, down to 0.9, then back to 1.0.
                animationIndex = 1;
                clapAnimation();
            }
        });

        //分享按钮
        bt_com_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the share dialog covers the screen.
                stopVideo();
                onShare(videoId, videoTitle, type, mPosition);
            }
        });

        bt_com_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward dialog receives the post id that init was called with.
                new RewardDialog(CommentActivity.this, R.style.dialog, videoId).show();
            }
        });

    }


    /**
     * 根据videoId请求服务器，获取该视频的详细信息
     *
     * @param videoId 服务器上的唯一视频Id
     */
    private void getVideoInfo(String videoId) {
        // Only the objectId path calls this method. The request uses safeSubscribe without a
        // lifecycle binding, so the success callback checks checkActivityAlive itself before it
        // touches any view.
        Api.instance().getVideoInfo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Video>() {
                    @Override
                    public void onSuccess(HttpResult<Video> result) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        // Status 0 is success. Any other status is passed on to onFailure, so a
                        // single handler shows all the errors.
                        if (result.getStatus() == 0) {
                            Video videoInfo = result.getData();
                            // The player is set up before the bean is rebuilt. initVideoBaseView
                            // reads only the Video, not the bean.
                            initVideoBaseView(videoInfo);
                            // A fresh bean replaces the empty default. Its position of -1 matches
                            // the mPosition set in onGetIntentString.
                            commentDetailsBean = new CommentDetailsBean();
                            commentDetailsBean.setObjectId(videoInfo.getId());
                            commentDetailsBean.setVideoId(videoInfo.getVideoId());
                            commentDetailsBean.setDuration(videoInfo.getDuration());
                            commentDetailsBean.setMyClaps(String.valueOf(videoInfo.getMyClaps()));
                            commentDetailsBean.setMyComments(String.valueOf(videoInfo.getMyComments()));
                            commentDetailsBean.setMyShares(String.valueOf(videoInfo.getMyShares()));
                            commentDetailsBean.setThumbnailUrl(videoInfo.getThumbnailUrl());
                            commentDetailsBean.setTitle(videoInfo.getTitle());
                            commentDetailsBean.setThumbImage(videoInfo.getThumbnailUrl());
                            commentDetailsBean.setAccount(0);
                            commentDetailsBean.setType(videoInfo.getType());
                            commentDetailsBean.setPlayUrl(videoInfo.getPlayUrl());
                            // Width and height are stored as plain decimal strings so that init
                            // can parse them back with BigDecimal.
                            commentDetailsBean.setThumbnailHeight(videoInfo.getThumbnailHeight().toPlainString());
                            commentDetailsBean.setThumbnailWidth(videoInfo.getThumbnailWidth().toPlainString());
                            commentDetailsBean.setPosition(-1);
                            commentDetailsBean.setIsPlaying(0);
                            commentDetailsBean.setUid(videoInfo.getUid());
                            commentDetailsBean.setContent(videoInfo.getContent());
                            commentDetailsBean.setTag(videoInfo.getTag());
                            // The player on this path belongs to this screen, so onPause is
                            // allowed to stop it.
                            forceStopVideo = true;
                            // From here on, both launch paths run the same initialization.
                            initConmentDetail();
                        } else {
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 102 shows the network toast. Any other failure message goes through
                        // MsgUtils.
                        if (code == 102) {
                            MixToast.MixToast(App.getApplication(), App.getApplication().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(msg);
                    }
                });
    }


    /**
     * 初始化播放控制器
     *
     * @param information 视频数据
     */
    private void initVideoBaseView(Video information) {

        // Only type 1 posts get a player. For other types video_player is left untouched and stays
        // hidden by init.
        if (information.getType() == 1) {
            int video_height = HeightCalculateUilts.heightCalcelate(information.getThumbnailHeight(),
                    information.getThumbnailWidth());   //按宽高比计算的高度

            // When the aspect ratio gives no usable height, the player falls back to 220 dp.
            if (video_height <= 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(video_player.getContext(), 220));
                video_player.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, video_height);
                video_player.setLayoutParams(params);
            }
            // This registers the player with VideoViewManager, which stopVideo and onBack query
            // through VideoViewManager.instance().
            video_player.addToVideoViewManager(); //把播放器托管到VideoViewManager
            controller = new StandardVideoController(video_player.getContext());
            video_player.setVideoController(controller);
            video_player.setUrl(information.getPlayUrl());
            video_player.setTag("0");
            controller.setTitle(information.getTitle(), video_player.getmCurrentUrl());

            video_player.setProgressManager(new ProgressManagerImpl());
            ImageView thumb = controller.getThumb();
            String url;
            // The thumbnail URL is used when present. Otherwise the play URL is given to Glide as
            // the cover source.
            if (TextUtils.isEmpty(information.getThumbnailUrl())) {
                url = information.getPlayUrl();
            } else {
                url = information.getThumbnailUrl();
            }
            if (video_height <= 0) {
                Glide.with(thumb.getContext())
                        .load(url)
                        .placeholder(R.color.video_bg)
                        .into(thumb);
            } else {
                // Decoding at half the screen width and half the computed height keeps the bitmap
                // small. For example, a 1080-pixel screen and a height of 608 load at 540 by 304.
                int screenWidth = UIUtil.getScreenWidth(video_player.getContext()) / 2;
                int screenHeight = video_height / 2;
                Glide.with(thumb.getContext())
                        .load(url)
                        .override(screenWidth, screenHeight)
                        .placeholder(R.color.video_bg)
                        .into(thumb);
            }
            // The app-wide player reference now points at this screen's player.
            App.getApplication().setmIjkVideoView(video_player);
        }

    }


    /**
     * 停止视频
     */
    private void stopVideo() {
        // This stops whichever player VideoViewManager reports as current. That may be the shared
        // player moved in from the list, not only video_player.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    /**
     * A null or empty URL leaves the image tap doing nothing.
     */
    private void initEvent(final String imgExpandUrl) {
        yImgViewCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imgExpandUrl)) {
                    toImgExpand(imgExpandUrl);
                }
            }
        });
    }

    /**
     * @param tv    文本框
     * @param tags  需要点击的文字
     * @param value 全文
     */
    public void addClickablePart(TextView tv, String tags, String value) {
        // Without tags the title is shown plain, with no click handling.
        if (TextUtils.isEmpty(tags)){
            tv.setText(value);
            return;
        }

        //获取排序后的集合
        final List<String> stringList = getListTag(tags);
        //拼接多个key，方便点击指定的key.
        String tagText = getTag(stringList);
        // The tags form a prefix ahead of the title, separated by one space. Example: tags
        // "#funny#fun" split into "", "funny" and "fun", which sort to "", "fun", "funny". That
        // gives tagText " #fun #funny", and the text reads " #fun #funny " followed by the title.
        SpannableString ss = new SpannableString(tagText + " " + value);
        // Empty pieces get no span, such as the one that split produces before a leading '#'.
        for (int i = 0; i < stringList.size(); i++) {
            if (TextUtils.isEmpty(stringList.get(i))){
                continue;
            }
            // The '#' is added only after tagText was built, so the list now holds the exact text
            // to search for. The click handlers read the list at click time, so onToTags receives
            // "#fun" rather than "fun".
            stringList.set(i,"#"+stringList.get(i));
            final int finalI = i;
            View.OnClickListener l = new View.OnClickListener() {
                public void onClick(View v) {
                    onTags.onToTags(stringList.get(finalI));
                }
            };
            // The positions come from tagText, which is the start of ss, so they apply unchanged.
            // Sorting puts a tag before any longer tag it is a prefix of, so indexOf("#fun") finds
            // index 1 in " #fun #funny" rather than the start of "#funny".
            ss.setSpan(new Clickable(l), tagText.indexOf(stringList.get(i)),  //起始点
                    tagText.indexOf(stringList.get(i)) + stringList.get(i).length(),  // 结束点
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(ss);
        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpan
        // handlers.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span forwards taps on a tag to the given listener and draws the tag in blue, with no
     * underline, using the base class's mContext.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(mContext, R.color.blue));
        }
    }

    /**
     * Entries are joined with one space each, even when an entry is empty and writes nothing, so a
     * leading empty piece leaves a leading space. For example, the pieces "a" and "b" give "#a
     * #b".
     */
    private String getTag(List<String> tags){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (i!=0){
                buffer.append(" ");
            }
            if (!TextUtils.isEmpty(tag)){
                buffer.append("#"+tag);
            }
        }
        return buffer.toString();
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the split array, which allows sort and set
     * but not add or remove. String.split drops trailing empty strings, so "fun#" gives just
     * "fun". The comparator returns 1, 0 or -1 from compareTo, which is the same order as natural
     * string sorting.
     */
    private List<String> getListTag(String tags){
        // 将字符串转换成列表方法
        List<String> strs = Arrays.asList(tags.split("#"));
        // 结果排序
        Collections.sort(strs, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.compareTo(rhs) > 0) {
                    return 1;
                }
                if (lhs.compareTo(rhs) == 0) {
                    return 0;
                }
                return -1;
            }
        });
        return strs;
    }




    /**
     * Instrumentation.sendKeyDownUpSync waits until the key is handled and cannot be called from
     * the main thread, so each call starts its own thread. The key goes to whichever window has
     * focus, and a failure is only logged.
     */
    public static void simulateKey(final int KeyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    KLog.logI("CommentActivity", "KEYCODE_DEL send failed");
                }
            }
        }.start();
    }


    /**
     * The dialog receives the full image URL that initEvent captured for this post.
     */
    private void toImgExpand(String imgExpandUrl) {
        OpenPictureDFragment mDlgOpenPicture = new OpenPictureDFragment();
        mDlgOpenPicture.init(imgExpandUrl);
        mDlgOpenPicture.show(getSupportFragmentManager(), "DF");
    }


    /**
     * 游客展示
     */
    private void touristsShow(final String videoId, final String reply_uid, final int type) {
        // The signed-in user's avatar loads only when both the user and the avatar are non-null.
        // Otherwise the layout's default image stays.
        if (SimpleDAOHelper.getUser() != null && SimpleDAOHelper.getUser().getAvatar() != null) {
            Glide.with(this).load(SimpleDAOHelper.getUser().getAvatar()).override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(civ_userAvatar);  //用户头像
        }
        // The send button and the keyboard action follow the same rule: a guest is sent to log in,
        // and a signed-in user submits the comment.
        im_add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthUtil.getIsSign()) {
                    toLogin();
                } else {
                    commitComment(ed_comment, videoId, reply_uid, type);
                }
            }
        });
        ed_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // SEND, DONE or an Enter key-down submits the comment and returns true to consume
                // the action. Any other action returns false, so the field handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (!AuthUtil.getIsSign()) {
                        toLogin();
                    } else {
                        commitComment(ed_comment, videoId, reply_uid, type);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 评论
     */
    private void commitComment(EditText editText, final String videoId, final String reply_uid, final int type) {
        // Empty text sends nothing. The field is cleared and the keyboard hidden right after the
        // request starts, before the server answers.
        if (!(ed_comment.getText().toString().isEmpty())) {
            Log.e("jdoe", "objectId is : $objectId");
            commitComment(videoId, ed_comment.getText().toString(), reply_uid, type);
            KeyboardUtil.hideSoftKeyboard(this);
            ed_comment.setText("");
        }
    }


    private void toLogin() {
        // The screen finishes first, which returns the counters to a list caller, and then the
        // login screen opens.
        finishActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 加载评论
     *
     * @param objectId 视频Id
     */
    private void loadComments(final String objectId, final int type) {
        // The loading view shows until either callback runs.
        view_loading.setVisibility(View.VISIBLE);
        lin_no_data.setVisibility(View.GONE);
        Api.instance().getComments(objectId, type + "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<Comment>>() {
                    @Override
                    public void onSuccess(HttpResult<List<Comment>> result) {
                        if (result.getStatus() == 0) {
                            result.getData().size();
                            view_loading.setVisibility(View.GONE);
                            // Loading is replaced by the no-data block before the data is set.
                            // Both views sit inside the empty view that was handed to the adapter.
                            lin_no_data.setVisibility(View.VISIBLE);
                            commentListAdapter.setNewData(result.getData());
                        } else {
                            onFailure(ERROR_TYPE_DEFAULT, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Any failure ends the loading state. Only code 102 adds a toast.
                        view_loading.setVisibility(View.GONE);
                        lin_no_data.setVisibility(View.VISIBLE);
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                    }
                });
    }

    /**
     * 评论
     */
    private void commitComment(String videoId, String content, final String reply_uid, int type) {
        // The loading indicator appears here, and both callbacks hide it again.
        showLoding();
        Api.instance().postComment(videoId, content, reply_uid, type + "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> result) {
                        if (result.getStatus() == 0) {
                            // The whole list is reloaded to show the new comment. The server's
                            // my_comments count is stored in the bean so that finishActivity
                            // returns it.
                            loadComments(commentDetailsBean.getObjectId(), commentDetailsBean.getType());
                            commentDetailsBean.setMyComments(result.getData().getMy_comments() + "");
                        } else {
                            // A non-zero status shows a toast, and the list is not reloaded.
                            MixToast("Comment loading failed.");
                        }
                        hideLoding();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d("jdoe", "error is : " + msg);
                        hideLoding();
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                    }
                });
    }


    private void onGetIntentString() {
        // When both extras are present, the bean extra wins.
        Intent i = getIntent();
        try {
            if (i.hasExtra("CommentDetailsBean")) {
                // An exception in any step reached from here lands in the catch and finishes the
                // screen. That includes a missing bean, a null user from SimpleDAOHelper, or a
                // failure inside initConmentDetail.
                commentDetailsBean = (CommentDetailsBean) i.getExtras().get("CommentDetailsBean");
                mPosition = commentDetailsBean.getPosition();
                // 设置金币
                if (SimpleDAOHelper.getUser().getStatus() < 0 || commentDetailsBean.getIsAccount() == 1) {
                    // The coin row hides for a negative user status or an IsAccount of 1.
                    // Otherwise it keeps its layout visibility, unless init later hides it for
                    // type 4.
                    rl_coin.setVisibility(View.GONE);
                }
                initConmentDetail();
            } else if (i.hasExtra("objectId")) {
                objectId = i.getStringExtra("objectId");
                // objectId is now non-empty, so init shows this screen's own player and
                // finishActivity returns no result.
                mPosition = -1;
                getVideoInfo(objectId);
            }
        } catch (Exception e) {
            // The screen closes without setting a result.
            finishActivity();
        }
    }

    /**
     * 点击事件返回
     */
    @Override
    public void onBack() {
        // When no player is current, back closes the screen. In full screen it first leaves full
        // screen, so a second press is needed to close.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            finishActivity();
            return;
        }
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        } else {
            finishActivity();
        }
    }


    /**
     * 分享视频
     */
    private void onShare(final String youtubeVideoId, final String title, final int videoType, final int position) {
        // The dialog builds its link from the bean's objectId. youtubeVideoId and videoType are
        // used only to report a successful Facebook share.
        new ShareDialogFragment(this, commentDetailsBean.getObjectId(), title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String link, String previewTitle) {
                // A new CallbackManager replaces the old one for each share. onActivityResult
                // forwards results to whichever one is current, and that is how onSuccess gets
                // called.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(CommentActivity.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A successful share raises the local count, for example from "3" to "4",
                        // redraws the icon and reports the share. Cancel and error change nothing.
                        commentDetailsBean.setMyShares((NumberFormatUtils.parseInt(commentDetailsBean.getMyShares()) + 1) + "");
                        ListItemImgUtils.setItemSharesImg(CommentActivity.this, btShareIv, btSharepTv, NumberFormatUtils.parseInt(commentDetailsBean.getMyShares()));
                        SharePresenter.onShare(CommentActivity.this, youtubeVideoId, videoType + "");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

                // Facebook receives the link and the preview title that ShareDialogFragment
                // supplied.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .setContentTitle(previewTitle)
                        .build();
                shareDialog.show(content);
            }

        }).show(getSupportFragmentManager(), "DF");
    }

    /**
     * 初始化关注信息
     */
    private void initFollowUserInfo() {
        // The request uses the publisher uid from the bean. Its result is applied only while the
        // activity is still alive.
        Api.instance().followedUserInfo(String.valueOf(commentDetailsBean.getUid()))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<FollowUserInfo>() {
                    @Override
                    public void onSuccess(HttpResult<FollowUserInfo> result) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        if (result.getStatus() == 0) {
                            // The info is stored first, because setFollowUserInfo and the click
                            // listeners it installs read it from the field.
                            userInfo = result.getData();
                            setFollowUserInfo();
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                    }
                });
    }

    /**
     * 关注用户
     */
    private void followUser() {
        // On success the local follow status toggles and the follower count moves by one. For
        // example, status 0 with 10 followers becomes status 1 with 11, and then the view
        // re-renders.
        Api.instance().followUser(userInfo.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        if (result.getStatus() == 0) {
                            int beFollowNum = userInfo.getBeFollowNum();
                            if (userInfo.getStatus() == 0) {
                                beFollowNum = beFollowNum + 1;
                                userInfo.setStatus(1);
                            } else {
                                beFollowNum = beFollowNum - 1;
                                userInfo.setStatus(0);
                            }
                            userInfo.setBeFollowNum(beFollowNum);
                            setFollowUserInfo();
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                    }
                });
    }

    /**
     * 配置关注信息
     */
    private void setFollowUserInfo() {
        // Nothing shows when the info is missing or its followType is 2.
        if (userInfo == null || userInfo.getFollowType() == 2) {
            publisher_icon.setVisibility(View.INVISIBLE);
            publisher_follow.setVisibility(View.INVISIBLE);
            return;
        }
        publisher_icon.setVisibility(View.VISIBLE);
        //头像
        Glide.with(this).load(userInfo.getAvatar()).override(100, 100)
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .dontAnimate()
                .into(publisher_icon);  //用户头像

        if (userInfo.getStatus() == 0) {    //status 0未关注 1已关注
            // On the user's own post the follow button is hidden. The uid is compared as a string
            // with OAuthStatic.user, which must be set at this point.
            if (String.valueOf(userInfo.getUid()).equals(OAuthStatic.user.getUid())) {
                //如果为用户自己
                publisher_follow.setVisibility(View.GONE);
            } else {
                publisher_follow.setVisibility(View.VISIBLE);
                publisher_follow.setText(userInfo.getStatus() == 0 ? getString(R.string.comment_follow) : "");
            }
        } else {
            //如果为已关注，则加载取消关注的动画
            publisher_follow.setText("");
            // Once followed, the button animates out and is set to GONE when the animation ends.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_button_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    publisher_follow.clearAnimation();
                    publisher_follow.setVisibility(View.GONE);
                }
            });
            publisher_follow.startAnimation(animation);
        }

        //点击头像监听
        publisher_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole userInfo object goes to FollowUserActivity as the "followUserInfo"
                // extra.
                Intent intent = new Intent(v.getContext(), FollowUserActivity.class);
                intent.putExtra("followUserInfo", userInfo);
                v.getContext().startActivity(intent);
            }
        });
        publisher_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followUser uses the userInfo held at click time.
                followUser();
            }
        });
    }


    /**
     * 视频保存接口
     *
     * @param videoId 视频ID
     * @param videoType 视频类型
     */
    private void saveVideo(String videoId, final int videoType) {
        // On success the local favoriteType flips: 0 becomes 1 with a "Saved" toast, and anything
        // else becomes 0 with "Unsaved". The next report dialog opened from the more menu gets the
        // new value.
        Api.instance().saveVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus() == 0) {
                            if (commentDetailsBean.getFavoriteType() == 0) {
                                commentDetailsBean.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                commentDetailsBean.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                    }
                });
    }


    /**
     * 点赞动画的执行顺序
     */
    private int animationIndex;
    /**
     * 点赞动画监听
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //连续执行
            animationIndex++;
            clapAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 点赞动画
     */
    private void clapAnimation() {
        // Each index builds one 200 ms scale step that pivots at half the width and 30 percent of
        // the height. animationListener raises the index when a step ends and calls this method
        // again. The chain runs from the starting index through 3 and stops at 4, where no
        // animation is built. Index 0, the shrink from 1.0 to 0.9, is never reached from the clap
        // button, which starts at 1.
        ScaleAnimation scaleAnimation = null;
        switch (animationIndex) {
            case 0:
                scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 1:
                scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 2:
                scaleAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 3:
                scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            default:

                break;
        }
        if (scaleAnimation == null) {
            return;
        }
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(animationListener);
        btClapIv.startAnimation(scaleAnimation);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is reinstalled because another screen may have replaced the static slot
        // while this one was hidden. It stays null until initConmentDetail runs, so nothing is
        // installed before then.
        if (mMoreListener != null) {
            StandardVideoController.moreListener = mMoreListener;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player built by this screen is stopped on pause.
        if (forceStopVideo) {
            stopVideo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded first, so Facebook's share callbacks run for the results it
        // handles.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // A share through ShareUtils is counted here once for each result with that request code.
        // Like Facebook's onSuccess, it raises the count by one and reports the share to
        // SharePresenter.
        if (requestCode == ShareUtils.REQUEST_SHARE) {
            commentDetailsBean.setMyShares((NumberFormatUtils.parseInt(commentDetailsBean.getMyShares()) + 1) + "");
            ListItemImgUtils.setItemSharesImg(this, btShareIv, btSharepTv, NumberFormatUtils.parseInt(commentDetailsBean.getMyShares()));
            SharePresenter.onShare(this, commentDetailsBean.getObjectId(), commentDetailsBean.getType() + "");
        }
    }

    /**
     * 关闭当前Activity
     */
    private void finishActivity() {
        if (TextUtils.isEmpty(objectId)) { //objectID为空时,才向列表页面返回信息
            Intent intent = new Intent();
            CommentCallBackBean commentCallBackBean = new CommentCallBackBean();
            commentCallBackBean.setPosition(mPosition);
            commentCallBackBean.setVideoType(commentDetailsBean.getType() + "");
            commentCallBackBean.setClapCall(commentDetailsBean.getMyClaps());
            commentCallBackBean.setShareCall(commentDetailsBean.getMyShares());
            commentCallBackBean.setCommentCall(commentDetailsBean.getMyComments());
            intent.putExtra("CommentCallBackBean", commentCallBackBean);
            // Result code 1001 carries the row position, the type and the three counters as
            // strings, so the caller can update that row.
            setResult(1001, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StandardVideoController.moreListener == mMoreListener) {
            StandardVideoController.moreListener = null;
        }
    }


    /**
     * A tag tap opens TagsActivity. The "Tags" extra includes the leading '#' added in
     * addClickablePart.
     */
    private OnTags onTags = new OnTags() {
        @Override
        public void onToTags(String tags) {
            Intent intent = new Intent(CommentActivity.this, TagsActivity.class);
            intent.putExtra("Tags", tags);
            startActivity(intent);
        }
    };

    private OnTags onEmotion = new OnTags() {
        @Override
        public void onToTags(String emotion) {
            // A non-null emotion is inserted at the selection end, and the cursor moves past it.
            // For example, a cursor at 5 and a two-character emotion leave the cursor at 7. A null
            // emotion sends a delete key through simulateKey to whichever field has focus.
            if (emotion != null){
                int index = ed_comment.getSelectionEnd();
                Editable editable = ed_comment.getText();
                editable.insert(index,emotion);//光标所在位置插入文字
                ed_comment.setSelection(index + emotion.length());
            }else {
                simulateKey(KeyEvent.KEYCODE_DEL);
            }
        }
    };
}
