/*
 * Binds one feed item (a video, an animated image or a still image) into a list row, and turns the
 * row's taps into callbacks, server requests and animations. The constructor finds the child views
 * and wires every listener once; initData is then called for each bound item, stores it in the
 * video field and fills the counters, the tag-linked title, the media area and the publisher
 * strip. The click handlers read the video field when they fire, so they act on whichever item was
 * bound last. The adapter hands its callbacks in through the setters, and each callback receives
 * getAdapterPosition() at the moment of the event.
 */
package com.raldelin.fun.main.viewholder;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.dao.OnCurrTimeListener;
import com.dueeeke.videoplayer.event.OnIjkVideoPlayOutListener;
import com.dueeeke.videoplayer.event.OnIjkVideoStartListener;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.RewardDialog;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.ClapPresenter;
import com.raldelin.fun.main.presenter.RecordPersenter;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.GlideUtils;
import com.raldelin.fun.utils.HeightCalculateUilts;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.PlayImgView;
import com.raldelin.fun.widget.ProgressManagerImpl;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Row holder for the feed list; the media area shows either the image view alone or the image view
 * plus the player, depending on the item type.
 */
public class CommonVideoViewHolder extends BaseViewHolder {
    private IjkVideoView ijkVideoView;
    private StandardVideoController controller;
    private TextView title;
    private View btClap;
    private ImageView btClapIv;
    private TextView btClapTv;
    private ImageView btCommenIv;
    private TextView btCommenTv;
    private ImageView btShareIv;
    private TextView btShareTv;
    /**
     * Hosting activity, used as the context for the player, Glide, the presenters and the reward
     * dialog.
     */
    private RxAppCompatActivity mContext;
    private PlayImgView yImgView;
    private com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = null;
    /**
     * Current step of the clap bounce; the clap click sets it to 1 and the animation listener
     * advances it until clapAnimation finds no matching case.
     */
    private int animationIndex;
    private VideoRecyclerViewAdapter.OnVideoStartListener onVideoStartListener;
    private VideoRecyclerViewAdapter.OnVideoPlayOutListener onVideoPlayOutListener;
    private VideoRecyclerViewAdapter.OnCurrTimeListener onCurrTimeListener;
    private VideoRecyclerViewAdapter.OnClapClickListener onClapClickListener;
    private ImageView imMore;
    private VideoRecyclerViewAdapter.OnReportClickListener onReportClickListener;
    private RelativeLayout rlReport;
    private Button icCoin;
    private FrameLayout videoFramelayout;
    private OnVideoStartErrerListener onVideoStartErrerListener;
    private OnTags onTags;
    /**
     * Item currently bound by initData; it stays null until the first bind, and the click handlers
     * dereference it.
     */
    private Video video;

    /**
     * initView must run before initEvent, because initEvent attaches listeners to the views that
     * initView looks up.
     */
    public CommonVideoViewHolder(View itemView, RxAppCompatActivity mContext) {
        super(itemView);
        this.mContext = mContext;
        //初始化view
        initView();
        //初始化事件
        initEvent();
    }

    /**
     * Looks up the child views once per holder; the player controller is created here and reused
     * for every video bound later.
     */
    private void initView() {
        ijkVideoView = getView(R.id.video_player);
        controller = new StandardVideoController(mContext);
        title = getView(R.id.tv_videoTitle);
        btClap = getView(R.id.bt_clap);
        btClapIv = getView(R.id.bt_clap_iv);
        btClapTv = getView(R.id.bt_clap_tv);
        btCommenIv = getView(R.id.bt_comment_iv);
        btCommenTv = getView(R.id.bt_comment_tv);
        btShareIv = getView(R.id.bt_share_iv);
        btShareTv = getView(R.id.bt_share_tv);
        yImgView = getView(R.id.yImgView);
        imMore = getView(R.id.im_more);
        icCoin = getView(R.id.bt_coin);
        // The coin button starts hidden, but its click handler is still attached in initEvent.
        icCoin.setVisibility(View.INVISIBLE);
        videoFramelayout = getView(R.id.video_framelayout);
        rlReport = getView(R.id.rl_report);
        // These two views back the publisher strip that initFollowUserInfo fills in.
        publisher_icon = getView(R.id.tv_com_user_icon);
        publisher_follow = getView(R.id.tv_com_user_follow);
    }

    /**
     * Registers the adapter-level click ids first, then the direct listeners that need the bound
     * item or the player.
     */
    private void initEvent() {
        addOnClickListener(R.id.bt_clap);
        addOnClickListener(R.id.bt_comment);
        addOnClickListener(R.id.bt_share);
        addOnClickListener(R.id.ll_video_main);
        // Player start and play-out events are forwarded with the player and the current adapter
        // position, and only when the adapter has set a listener.
        ijkVideoView.setOnIjkVideoStartListener(new OnIjkVideoStartListener() {
            @Override
            public void onVideoStart() {
                if (onVideoStartListener != null) {
                    onVideoStartListener.onVideoStart(ijkVideoView, getAdapterPosition());
                }
            }
        });
        ijkVideoView.setOnIjkVideoPlayOutListener(new OnIjkVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut() {
                if (onVideoPlayOutListener != null) {
                    onVideoPlayOutListener.onVideoPlayOut(ijkVideoView, getAdapterPosition());
                }
            }
        });
        // The on-screen rectangle of the image is measured at click time and passed to the expand
        // callback, so the expanded image can start from where the row shows it.
        yImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = new Rect();
                yImgView.getGlobalVisibleRect(rect);
                if (onImgExpandListener != null) {
                    // Animated images (type 2) are expanded from the server image endpoint with
                    // the thumbnail path as a query parameter; still images (type 3) use the
                    // thumbnail URL directly. Other types send nothing to the expand callback.
                    if (video.getType() == 2) {
                        onImgExpandListener.onImgExpand(Api.baseUrl() + "dynamic/images?path=" + video.getThumbnailUrl(), rect);
                    } else if (video.getType() == 3) {
                        onImgExpandListener.onImgExpand(video.getThumbnailUrl(), rect);
                    }
                }
                // The view is recorded for every tapped item, whether or not an expand listener
                // was set.
                RecordPersenter.record(mContext, video.getObjectId(), video.getType());
            }
        });
        imMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportClickListener != null) {
                    onReportClickListener.onReport(video, getAdapterPosition());
                }
            }
        });
        // One presenter is created per holder and shared by every clap click, whichever item is
        // bound.
        ClapPresenter clapPresenter = new ClapPresenter();
        btClap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clapPresenter.onClap(mContext, video.getObjectId(), video.getType());
                // The count passed to the callback is the stored clap count plus one; the Video
                // object itself is not changed here, so the adapter is expected to apply the new
                // count.
                int click = video.getMyClaps() + 1;
                if (onClapClickListener != null) {
                    onClapClickListener.onClapClickListener(btClap, click, getAdapterPosition());
                }
                // Starting at index 1 plays the bounce 0.9 to 1.1, then 1.1 to 0.9, then 0.9 to
                // 1.0, each step 200 ms, for about 600 ms in all.
                animationIndex = 1;
                clapAnimation();
            }
        });
        icCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a sign-in, a login request is posted on the EventBus and no dialog
                // opens.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                RewardDialog dialog = new RewardDialog(mContext, R.style.dialog, video.getObjectId());
                dialog.show();
            }
        });
    }

    /**
     * Plays one scale step of the clap icon, chosen by animationIndex and pivoting at the
     * horizontal centre and 30% of the height; the listener below calls this again when each step
     * ends, which makes the steps a chain.
     */
    private void clapAnimation() {
        ScaleAnimation animation = null;
        switch (animationIndex) {
            case 0:
                animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 1:
                animation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 2:
                animation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 3:
                animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
        }
        // Any index outside 0 to 3 (4 after the last step) builds no animation, which ends the
        // chain.
        if (animation == null) {
            return;
        }
        animation.setDuration(200);
        animation.setAnimationListener(animationListener);
        btClapIv.startAnimation(animation);
    }

    /**
     * Shared listener for every clap step: when a step ends it moves to the next index and starts
     * that step.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The increment has to happen before the call, or the same step would repeat without
            // end.
            animationIndex++;
            clapAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Binds a new item into the recycled row; it must run before any click handler fires, because
     * those handlers read the video field set here.
     */
    public void initData(Video video) {
        this.video = video;
        // The player is registered here for every item type; for videos initVideoPart registers it
        // a second time after setting the URL.
        ijkVideoView.addToVideoViewManager();
        yImgView.initData();
        //设置点赞评论分享
        new ListItemImgUtils(mContext, video).setItemImg(btClapIv, btClapTv, btShareIv, btShareTv, btCommenIv, btCommenTv, 1);
        // The counter texts are set after ListItemImgUtils has styled the icons, so these texts
        // come from the item's own counts.
        btCommenTv.setText(NumberFormatUtils.getCommentNumber(video.getMyComments()));
        btClapTv.setText(NumberFormatUtils.getCommentNumber(video.getMyClaps()));
        btShareTv.setText(NumberFormatUtils.getCommentNumber(video.getMyShares()));
        // The report area is hidden when the stored user's status is negative; there is no branch
        // here that shows it again.
        UserBean user = SimpleDAOHelper.getUser();
        if (user != null) {
            if (user.getStatus() < 0) {
                rlReport.setVisibility(View.GONE);
            }
        }
        // The title, the media area and the publisher strip are refreshed in this order for each
        // bind.
        addClickablePart();
        initVideoPart();
        initFollowUserInfo();

    }

    /**
     * Builds the title as the item's tags followed by the title text, and makes each tag a blue
     * tappable span that reports the tag to onTags.
     */
    private void addClickablePart() {
        if (TextUtils.isEmpty(video.getTag())) {
            title.setText(video.getTitle());
            return;
        }
        // For example, the tag "#b#a" splits and sorts into ["", "a", "b"], and getTag turns that
        // into " #a #b", so the row shows " #a #b " followed by the title.
        final List<String> asList = getListTag(video);
        String tag = getTag(asList);
        SpannableString text = new SpannableString(tag + " " + video.getTitle());
        for (int i = 0; i < asList.size(); i++) {
            if (TextUtils.isEmpty(asList.get(i))) {
                continue;
            }
            // Empty pieces are skipped, and each kept piece is given its "#" prefix in place so it
            // matches the text in the tag string.
            asList.set(i, "#" + asList.get(i));
            final int finalI = i;
            ClickableSpan clickableSpan = new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read at click time, after the prefix was added, so onToTags
                    // receives the tag with its "#" (for example "#a"). onTags must be set before
                    // a tag is tapped.
                    onTags.onToTags(asList.get(finalI));
                }
            });
            // The span range is found by searching the tag string for the prefixed tag; in the "
            // #a #b" example, "#a" is at index 1 and covers characters 1 to 3.
            text.setSpan(clickableSpan, tag.indexOf(asList.get(i)), tag.indexOf(asList.get(i)) + asList.get(i).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        title.setText(text);
        title.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Joins the tags as "#tag" pieces with single spaces between them; an empty piece adds only
     * its separator, so a leading empty piece gives a leading space.
     */
    private String getTag(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String tagName = list.get(i);
            if (i != 0) {
                sb.append(" ");
            }
            if (TextUtils.isEmpty(tagName)) {
                continue;
            }
            sb.append("#" + tagName);
        }
        return sb.toString();
    }

    /**
     * Splitting on "#" gives an empty first piece when the tag starts with "#", and the sort puts
     * empty strings first. The list returned by Arrays.asList has a fixed size but allows set,
     * which addClickablePart relies on.
     */
    private List<String> getListTag(Video video) {
        List<String> tags = Arrays.asList(video.getTag().split("#"));
        // The comparator keeps the natural String order and only narrows the result of compareTo
        // to -1, 0 or 1.
        Collections.sort(tags, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return 1;
                } else if (o1.compareTo(o2) == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return tags;
    }

    /**
     * Span that forwards taps to a View listener and draws tags in the app's blue without an
     * underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // 去掉下划线
            ds.setColor(ContextCompat.getColor(mContext, R.color.blue));  //设置可点击字体颜色
        }
    }

    /**
     * The first argument applies to the image view and the second to the player.
     */
    private void setVisibility(int y_img, int ijk) {
        yImgView.setVisibility(y_img);
        ijkVideoView.setVisibility(ijk);
    }

    /**
     * Sizes the media area from the thumbnail dimensions and sets it up for the item type: videos
     * get the player plus a cover image, image types show only the image view.
     */
    private void initVideoPart() {
        // A height of zero or less means the dimensions gave no usable height, and the 220 dp
        // fallback below is used instead.
        int height = HeightCalculateUilts.heightCalcelate(video.getThumbnailHeight(), video.getThumbnailWidth());
        //保存当前的播放状态
        video.isPlaying = ijkVideoView.isPlaying();
        if (height <= 0) {
            //高度无效时使用默认高度
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 220));
            ijkVideoView.setLayoutParams(lp);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 220));
            yImgView.setLayoutParams(lp1);
        }
        switch (video.getType()) {
            //1.视频 2.动态图片  3.静态图片
            case 1:
                // Both views stay visible for videos: the image view shows the cover and the
                // player sits with it in the same frame.
                setVisibility(View.VISIBLE, View.VISIBLE);
                ImageView thumb = controller.getThumb();
                ijkVideoView.setVideoController(controller);
                ijkVideoView.setUrl(video.getPlayUrl());
                // The adapter position is stored as the player's tag when the item is bound.
                ijkVideoView.setTag(getAdapterPosition());
                controller.setTitle(video.getTitle(), ijkVideoView.getmCurrentUrl());
                ijkVideoView.setVideoStartErrerListener(onVideoStartErrerListener);
                ijkVideoView.addToVideoViewManager();
                ijkVideoView.setProgressManager(new ProgressManagerImpl());

                // A new player is created for each bind and asked for accurate seeking, so seeks
                // land on the requested time rather than on a nearby key frame.
                ijkVideoView.setCustomMediaPlayer(new IjkPlayer(mContext) {
                    @Override
                    public void setOptions() {
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                    }
                });
                // Playback-time events are forwarded with the item id, the player and the current
                // position, only when a listener has been set.
                controller.setOnCurrTimeListener(new OnCurrTimeListener() {
                    @Override
                    public void onCurrTime(int beginTime, int beginInt, int loadBar) {
                        if (onCurrTimeListener != null) {
                            onCurrTimeListener.onCurrTime(beginTime, video.getObjectId(), ijkVideoView, beginInt, loadBar, getAdapterPosition());
                        }
                    }
                });

                // The player gets the computed height only when it is valid; otherwise it keeps
                // the 220 dp height set above.
                if (height > 0) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    ijkVideoView.setLayoutParams(lp);
                }
                if (height > 0) {
                    // setViodeImg loads the cover into the controller's thumbnail and returns the
                    // URL it used, which is then loaded into the image view as well.
                    GlideUtils.loadGlide(mContext, setViodeImg(video, thumb, UIUtil.getScreenWidth(mContext), height), yImgView);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(lp1);
                } else {

                    GlideUtils.loadGlide(mContext, setViodeImg(video, thumb, UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext, 220)), yImgView);
                }
                break;

            // Animated images are loaded through the server image endpoint at screen width and the
            // computed height, with 220 dp as the fallback height.
            case 2:
                setVisibility(View.VISIBLE, View.GONE);
                if (height > 0) {
                    GlideUtils.loadGlide(mContext, Api.baseUrl() + "dynamic/images?path=" + video.getThumbnailUrl(), yImgView, UIUtil.getScreenWidth(mContext), height);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(lp);
                } else {
                    GlideUtils.loadGlide(mContext, Api.baseUrl() + "dynamic/images?path=" + video.getThumbnailUrl(), yImgView, UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext, 220));
                }
                break;
            // Still images load the thumbnail URL directly; the sizing matches the animated-image
            // branch.
            case 3:
                setVisibility(View.VISIBLE, View.GONE);
                if (height > 0) {
                    GlideUtils.loadGlide(mContext, video.getThumbnailUrl(), yImgView, UIUtil.getScreenWidth(mContext), height);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(lp);
                } else {
                    GlideUtils.loadGlide(mContext, video.getThumbnailUrl(), yImgView, UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext, 220));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads a video cover into the given view and returns the URL it chose: the thumbnail, or the
     * play URL when the thumbnail is empty.
     */
    public String setViodeImg(Video video, ImageView imageView, int wight, int height) {
        String url = "";
        if (TextUtils.isEmpty(video.getThumbnailUrl())) {
            url = video.getPlayUrl();
        } else {
            url = video.getThumbnailUrl();
        }
        // With both sizes valid, the image is decoded at half size; for example 1080 by 608
        // becomes 540 by 304. Otherwise Glide loads it at its default size.
        if (wight > 0 && height > 0) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .override(wight / 2, height / 2)
                    .placeholder(R.color.video_bg)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(R.color.video_bg)
                    .into(imageView);
        }
        return url;
    }

    CircleImageView publisher_icon;
    TextView publisher_follow;

    /**
     * Fills the publisher strip. It is hidden when the item's favorite type is 2 or no user is
     * signed in; otherwise it shows the avatar and, while the publisher is not followed, a follow
     * button.
     */
    private void initFollowUserInfo() {
        if (video.getFavoriteType() == 2 || OAuthStatic.user == null) {
            publisher_icon.setVisibility(View.INVISIBLE);
            publisher_follow.setVisibility(View.INVISIBLE);
        } else {
            publisher_icon.setVisibility(View.VISIBLE);
            // The application context is used for this load, and the avatar is decoded at 100 by
            // 100 with the person drawable as placeholder and error image.
            Glide.with(itemView.getContext().getApplicationContext())
                    .load(video.getAvatar())
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(publisher_icon);
            if (video.getFollowStatus() == 0) {
                // The follow button is hidden on the viewer's own posts; the numeric uid is turned
                // into a string so it can be compared with the signed-in user's uid.
                if (String.valueOf(video.getUid()).equals(OAuthStatic.user.getUid())) {
                    publisher_follow.setVisibility(View.GONE);
                } else {
                    publisher_follow.setVisibility(View.VISIBLE);
                    publisher_follow.setText(video.getFollowStatus() == 0 ? itemView.getContext().getString(R.string.comment_follow) : "");
                }
            } else {
                // Once the publisher is followed, the button text is cleared and the button slides
                // out; it is set to GONE only when the animation ends.
                publisher_follow.setText("");
                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.right_button_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        publisher_follow.clearAnimation();
                        publisher_follow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                publisher_follow.startAnimation(animation);
            }
            // Tapping the avatar opens the publisher's page and passes the uid as a string extra.
            publisher_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FollowUserActivity.class);
                    intent.putExtra("uid", "" + video.getUid());
                    view.getContext().startActivity(intent);
                }
            });
            publisher_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followUser();
                }
            });
        }
    }


    /**
     * Sends a follow request for the bound item's publisher and, on success, switches the item's
     * follow status between 0 and 1.
     */
    private void followUser() {
        // The item is captured before the request, because the row may be bound to a different
        // item by the time the response arrives.
        final Video followed = video;
        Api.instance().followUser(followed.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult hr) {
                        // A status of 0 is success; any other status is handed to MsgUtils with
                        // the server's message.
                        if (hr.getStatus() == 0) {
                            if (followed.getFollowStatus() == 0) {
                                followed.setFollowStatus(1);
                            } else {
                                followed.setFollowStatus(0);
                            }
                            // The strip is redrawn only if the row still shows the same item; if
                            // the row was recycled, only the captured item's status changes.
                            if (followed == video) {
                                initFollowUserInfo();
                            }
                        } else {
                            MsgUtils.setMsg(hr.getStatus(), hr.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // Only failure status 102 shows the check-network toast; other failures
                        // are silent here.
                        if (status == 102) {
                            MixToast.MixToast(itemView.getContext().getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /*
     * 处理播放图片展开点击事件
     * */
    public void setImgExpandClickListener(com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter.OnImgExpandListener imgExpandListener) {
        this.onImgExpandListener = imgExpandListener;
    }

    /**
     * The setters below only store the adapter's callbacks; each handler checks for null, except
     * onTags, which is called without a check when a tag is tapped.
     */
    public void setOnVideoStartListener(VideoRecyclerViewAdapter.OnVideoStartListener onVideoStartListener) {
        this.onVideoStartListener = onVideoStartListener;
    }

    public void setOnVideoStartErrerListener(OnVideoStartErrerListener onVideoStartErrerListener) {
        this.onVideoStartErrerListener = onVideoStartErrerListener;
    }

    public void setOnVideoPlayOutListener(VideoRecyclerViewAdapter.OnVideoPlayOutListener onVideoPlayOutListener) {
        this.onVideoPlayOutListener = onVideoPlayOutListener;
    }

    public void setOnCurrTimeListener(VideoRecyclerViewAdapter.OnCurrTimeListener onCurrTimeListener) {
        this.onCurrTimeListener = onCurrTimeListener;
    }

    public void setOnClapClickListener(VideoRecyclerViewAdapter.OnClapClickListener onClapClickListener) {
        this.onClapClickListener = onClapClickListener;
    }

    public void setOnReportClickListener(VideoRecyclerViewAdapter.OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    public void setOnTags(OnTags onTags) {
        this.onTags = onTags;
    }
}
