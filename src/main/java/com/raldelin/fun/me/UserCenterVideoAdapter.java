/*
 * Binds each user-center record into a RecyclerView row, showing either a playable video with a
 * cover image or a still image, plus clap, comment and share counters, a tappable hashtag title
 * and a status banner. convert drives each bind: initView looks up the row's views into shared
 * fields, initData fills counters, title and status, initEvent wires the clicks, then the record's
 * type decides how the media is sized and loaded. Because the view fields are reassigned on every
 * bind, between binds they point at the most recently bound row. Callers register listeners
 * through the setters and push count changes back through the notify methods.
 */
package com.raldelin.fun.me;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.event.OnIjkVideoStartListener;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.presenter.ClapPresenter;
import com.raldelin.fun.utils.GlideUtils;
import com.raldelin.fun.utils.HeightCalculateUilts;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.PlayImgView;
import com.raldelin.fun.widget.ProgressManagerImpl;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class UserCenterVideoAdapter extends BaseQuickAdapter<PageDynamic.RecordsBean, BaseViewHolder> {


    private static final String TAG = "UserCenterVideoAdapter";
    /**
     * Used for inflation, Glide loads, dp conversion and color lookups, and handed to the clap
     * presenter.
     */
    private RxAppCompatActivity mContext;
    private OnTags onTags;
    /**
     * These row views are looked up again by initView on every bind, so they hold the last bound
     * row's views rather than one set per row.
     */
    private TextView ll_title;
    private View btClap;
    /**
     * Set only when the clap button is tapped; it is the view that clapAnimation scales.
     */
    private ImageView clapIv;
    private ImageView btClapIv;
    private TextView btClapTv;
    private View btComment;
    private ImageView btCommenIv;
    private TextView btCommenTv;
    private View btShare;
    private ImageView btShareIv;
    private TextView btShareTv;
    private PlayImgView yImgView;
    private RelativeLayout rlStatus;
    private TextView tvStatus;
    private IjkVideoView ijkVideoView;
    /**
     * A new controller is built for every bind and attached only to video rows; getController
     * returns the latest one.
     */
    private StandardVideoController controller;


    /**
     * layoutResId is the row layout handed to BaseQuickAdapter.
     */
    public UserCenterVideoAdapter(int layoutResId, RxAppCompatActivity context) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PageDynamic.RecordsBean recordsBean) {
        // Captured here so the click and video-start listeners wired in initEvent report this
        // row's position.
        int position = helper.getPosition();
        KLog.logD(TAG, "convert=" + position);
        // initView must run first, because initData, initEvent and the switch below all read the
        // fields it assigns.
        initView(helper);
        initData(recordsBean);
        initEvent(helper, recordsBean, position);
        // A result of zero or less is treated as unusable thumbnail dimensions and triggers the
        // fixed-height fallback below.
        int height = HeightCalculateUilts.heightCalcelate(recordsBean.getThumbnailHeight(), recordsBean.getThumbnailWidth());
        // Stores on the record whether this row's player reports playing at bind time.
        recordsBean.isPlaying = ijkVideoView.isPlaying();
        // Fallback: both the player and the image get a 220 dp height, and the per-type code below
        // resizes them only when height is positive.
        if (height <= 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 220));
            ijkVideoView.setLayoutParams(params);
            FrameLayout.LayoutParams paramsImg = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 220));
            yImgView.setLayoutParams(paramsImg);
        }
        // Type 1 is a video, type 2 an image served from the API's images endpoint, type 3 an
        // image loaded from its URL as-is; any other type changes neither visibility nor media.
        switch (recordsBean.getType()) {
            case 1:
                setVisibility(View.VISIBLE, View.VISIBLE);
                // The controller's thumb becomes the cover shown before playback; setViodeImg
                // fills it below.
                ImageView imageView = controller.getThumb();
                ijkVideoView.setUrl(recordsBean.getPlayUrl());
                // The title is paired with the URL read back from the view after setUrl.
                controller.setTitle(recordsBean.getTitle(), ijkVideoView.getmCurrentUrl());
                ijkVideoView.setVideoController(controller);
                ijkVideoView.setVideoStartErrerListener(onVideoStartErrerListener);
                ijkVideoView.addToVideoViewManager();
                ProgressManagerImpl mProgressManager = new ProgressManagerImpl();
                ijkVideoView.setProgressManager(mProgressManager);
                // A fresh player is built per bind with its own setOptions override.
                IjkPlayer ijkPlayer = new IjkPlayer(mContext) {
                    @Override
                    public void setOptions() {
                        //精准seek
                        mMediaPlayer.setOption(4, "enable-accurate-seek", 1L);
                    }
                };
                ijkVideoView.setCustomMediaPlayer(ijkPlayer);
                // When height is not positive the player keeps the 220 dp set before the switch.
                if (height > 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    ijkVideoView.setLayoutParams(params);
                }
                if (height > 0) {
                    // setViodeImg loads the controller thumb and returns the same URL, so the row
                    // image and the player cover show one picture.
                    GlideUtils.loadGlide(mContext, setViodeImg(recordsBean, imageView,
                            UIUtil.getScreenWidth(mContext), height), yImgView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(params);
                } else {
                    GlideUtils.loadGlide(mContext, setViodeImg(recordsBean, imageView,
                            UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext,220)), yImgView);
                }
                break;
            case 2:
                // Still images hide the player entirely and show only the image view.
                setVisibility(View.VISIBLE, View.GONE);
                if (height > 0) {
                    // The record's url becomes the path query parameter of the API's images
                    // endpoint.
                    GlideUtils.loadGlide(mContext, Api.baseUrl() + "dynamic/images?path=" + recordsBean.getUrl(), yImgView,
                            UIUtil.getScreenWidth(mContext), height);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(params);
                } else {
                    GlideUtils.loadGlide(mContext, Api.baseUrl() + "dynamic/images?path=" +
                            recordsBean.getUrl(), yImgView, UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext,220));
                }
                break;

            case 3:
                setVisibility(View.VISIBLE, View.GONE);
                if (height > 0) {
                    // Type 3 uses the record's url directly, sized to screen width by the computed
                    // height.
                    GlideUtils.loadGlide(mContext, recordsBean.getUrl(), yImgView,
                            UIUtil.getScreenWidth(mContext), height);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    yImgView.setLayoutParams(params);
                } else
                    GlideUtils.loadGlide(mContext, recordsBean.getUrl(), yImgView,
                            UIUtil.getScreenWidth(mContext), UIUtil.dip2px(mContext,220));

                break;
        }

    }

    /**
     * Picks the thumbnail URL, or the play URL when the thumbnail is null or empty, loads it into
     * the given thumb with a video-background placeholder, and returns the chosen URL so the
     * caller can reuse it.
     */
    public String setViodeImg(PageDynamic.RecordsBean recordsBean, ImageView thumb, int width, int height) {
        String url = "";
        if (TextUtils.isEmpty(recordsBean.getThumbnailUrl())) {
            url = recordsBean.getPlayUrl();
        } else {
            url = recordsBean.getThumbnailUrl();
        }
        // With both sizes positive the image is decoded at half size, for example 1080 by 600
        // becomes 540 by 300; otherwise Glide sizes it itself.
        if (width > 0 && height > 0) {
            Glide.with(thumb.getContext())
                    .load(url)
                    .override(width / 2, height / 2)
                    .placeholder(R.color.video_bg)
                    .into(thumb);
        } else {
            Glide.with(thumb.getContext())
                    .load(url)
                    .placeholder(R.color.video_bg)
                    .into(thumb);
        }
        return url;
    }

    /**
     * Returns the image view of the most recently bound row, not of any particular position.
     */
    public PlayImgView getyImgView() {
        return yImgView;
    }

    /**
     * Looks up the row's views and builds a new controller.
     */
    private void initView(BaseViewHolder helper) {
        ijkVideoView = helper.getView(R.id.video_player);
        // The inflated layout is never attached; only its context is used to build the controller.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.user_center_item_layout, null);
        controller = new StandardVideoController(inflate.getContext());
        ll_title = helper.getView(R.id.ll_title);
        btClap = helper.getView(R.id.bt_clap);
        btClapIv = helper.getView(R.id.bt_clap_iv);
        btClapTv = helper.getView(R.id.bt_clap_tv);
        btComment = helper.getView(R.id.bt_comment);
        btCommenIv = helper.getView(R.id.bt_comment_iv);
        btCommenTv = helper.getView(R.id.bt_comment_tv);
        btShare = helper.getView(R.id.bt_share);
        btShareIv = helper.getView(R.id.bt_share_iv);
        btShareTv = helper.getView(R.id.bt_share_tv);
        yImgView = helper.getView(R.id.yImgView);
        rlStatus = helper.getView(R.id.rl_status);
        tvStatus = helper.getView(R.id.tv_status);
    }

    private void initData(PageDynamic.RecordsBean recordsBean) {
        ijkVideoView.addToVideoViewManager();
        yImgView.initData();
        // Sets the counter icons for this record; the counter texts are then overwritten with
        // formatted numbers.
        ListItemImgUtils item = new ListItemImgUtils(mContext, recordsBean);
        item.setItemImg(btClapIv, btClapTv,
                btShareIv, btShareTv,
                btCommenIv, btCommenTv, 2);
        btCommenTv.setText(NumberFormatUtils.getCommentNumber(recordsBean.getMyComments()));
        btClapTv.setText(NumberFormatUtils.getCommentNumber(recordsBean.getMyClaps()));
        btShareTv.setText(NumberFormatUtils.getCommentNumber(recordsBean.getMyShares()));
        addClickablePart(recordsBean);
        // Banner rules: status 1 or more, 0, and -1 to -10 hide it; -11 to -100 shows Blocked;
        // below -100 shows Processing.
        if (recordsBean.getStatus() >= 1) {
            rlStatus.setVisibility(View.GONE);
        } else if (recordsBean.getStatus() < 0 && recordsBean.getStatus() >= -10) {
            rlStatus.setVisibility(View.GONE);
        } else if (recordsBean.getStatus() < -10 && recordsBean.getStatus() >= -100) {
            tvStatus.setText("Blocked");
            rlStatus.setVisibility(View.VISIBLE);
        } else if (recordsBean.getStatus() < -100) {
            tvStatus.setText("Processing");
            rlStatus.setVisibility(View.VISIBLE);
        } else {
            rlStatus.setVisibility(View.GONE);
        }

    }   //设置标题带上可点击标签

    /**
     * With no tags the title is plain text. Otherwise, for tag string "#b#a" and title "Hi", the
     * list is sorted to "", "a", "b", the prefix becomes " #a #b", the text is " #a #b Hi", and
     * spans cover "#a" at 1 to 3 and "#b" at 4 to 6.
     */
    public void addClickablePart(PageDynamic.RecordsBean recordsBean) {
        if (TextUtils.isEmpty(recordsBean.getTag())) {
            ll_title.setText(recordsBean.getTitle());
        } else {
            List<String> asList = getListTag(recordsBean);
            String newStr = getTag(asList);
            SpannableString spanStr = new SpannableString(newStr + " " + recordsBean.getTitle());
            for (int i = 0; i < asList.size(); i++) {
                if (!TextUtils.isEmpty(asList.get(i))) {
                    // Written back into the list so the span lookup and the click callback both
                    // use the hashtagged form.
                    asList.set(i, "#" + asList.get(i));
                    int index = i;
                    // The span range is found with indexOf on the prefix, so each tag is marked at
                    // its first occurrence.
                    spanStr.setSpan(new Clickable(new View.OnClickListener() {
                                @Override
                                public void onClick(View widget) {
                                    // The callback receives the tag with its leading "#";
                                    // setOnTags must have been called before a tag is tapped.
                                    onTags.onToTags(asList.get(index));
                                }
                            }), newStr.indexOf(asList.get(i)),
                            newStr.indexOf(asList.get(i)) + asList.get(i).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            ll_title.setText(spanStr);
            // Without LinkMovementMethod the TextView does not deliver taps to the clickable
            // spans.
            ll_title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Forwards span taps to a plain click listener and draws the tag blue without an underline.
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

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Color comes from the adapter's activity, not from the widget's context.
            ds.setColor(ContextCompat.getColor(mContext, R.color.blue));
        }
    }

    /**
     * Joins the tags with a "#" in front of each non-empty one; a separator space is added before
     * every element after the first even when it is empty, so a leading empty tag yields a leading
     * space.
     */
    private String getTag(List<String> asList) {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < asList.size(); i++) {
            if (i != 0) {
                sbf.append(" ");
            }
            String tag = asList.get(i);
            if (!TextUtils.isEmpty(tag)) {
                tag = "#" + tag;
                sbf.append(tag);
            }
        }
        return sbf.toString();
    }

    private List<String> getListTag(PageDynamic.RecordsBean recordsBean) {
        // A tag string starting with "#" splits into an empty first element. Arrays.asList is
        // fixed-size but allows set and sort, which later steps rely on.
        List<String> asList = Arrays.asList(recordsBean.getTag().split("#"));
        // Orders exactly as String.compareTo, so empty strings come first and a tag sorts before
        // any longer tag it prefixes.
        Collections.sort(asList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) return 1;
                else if (o1.compareTo(o2) == 0) return 0;
                else return -1;
            }
        });
        return asList;
    }

    /**
     * Registers child click ids with the adapter and wires video start, image expand and clap
     * handling for this row.
     */
    private void initEvent(BaseViewHolder helper, PageDynamic.RecordsBean video, int position) {
        helper.addOnClickListener(R.id.bt_clap);
        helper.addOnClickListener(R.id.bt_comment);
        helper.addOnClickListener(R.id.bt_share);
        helper.addOnClickListener(R.id.im_delete);
        ijkVideoView.setOnIjkVideoStartListener(new OnIjkVideoStartListener() {
            @Override
            public void onVideoStart() {
                // The start listener must be set before any video starts; it gets this row's
                // player and position.
                onVideoStartListener.onVideoStart(ijkVideoView, position);
            }
        });
        yImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect frame = new Rect();
                // The image's visible on-screen bounds travel with the URL to the expand listener.
                yImgView.getGlobalVisibleRect(frame);
                // Type 2 expands with the images endpoint URL, type 3 with the raw URL; video rows
                // do nothing on image tap.
                if (video.getType() == 2) {
                    onImgExpandListener.onImgExpand(Api.baseUrl() + "dynamic/images?path=" + video.getUrl(), frame);
                } else if (video.getType() == 3) {
                    onImgExpandListener.onImgExpand(video.getUrl(), frame);
                }
            }
        });
        ClapPresenter clapPresenter = new ClapPresenter();
        btClap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the clap for this record's object id and type.
                clapPresenter.onClap(mContext, video.getObjectId(), video.getType());
                // The listener receives the stored count plus one; the record itself is updated
                // only when notifyItemClap is called.
                int clap = video.getMyClaps() + 1;
                onClapClickListener.onClapClickListener(btClap, clap, position);
                // Starting at step 1 makes the tap animation run steps 1, 2 and 3 and skip the
                // initial shrink of step 0.
                animationIndex = 1;
                clapIv = v.findViewById(R.id.bt_clap_iv);
                clapAnimation();
            }
        });
    }

    /**
     * The first argument sets the image view's visibility, the second the player's.
     */
    private void setVisibility(int i, int gone) {
        yImgView.setVisibility(i);
        ijkVideoView.setVisibility(gone);
    }

    /**
     * Reports a row's player and position when its video starts.
     */
    public interface OnVideoStartListener {
        void onVideoStart(IjkVideoView videoView, int position);
    }

    /**
     * Receives an image URL and its on-screen bounds for an expanded view.
     */
    public interface OnImgExpandListener {
        void onImgExpand(String url, Rect frame);
    }

    /**
     * Receives the clap button, the new count and the row position after a tap.
     */
    public interface OnClapClickListener {
        void onClapClickListener(View view, int clap, int position);
    }


    private OnVideoStartListener onVideoStartListener;
    private OnVideoStartErrerListener onVideoStartErrerListener;


    private boolean isClapRefresh = false;

    /**
     * Reads the stored clap count of the record at position in the adapter's data.
     */
    public int getItemClap(int position) {
        PageDynamic.RecordsBean recordsBean = getData().get(position);
        return recordsBean.getMyClaps();
    }

    /**
     * Updates the clap icon and count of an on-screen row directly and stores the count on the
     * record, without rebinding the row through convert.
     */
    public void notifyItemClap(RecyclerView recyclerView, int position, int clap) {
        View viewByPosition = getViewByPosition(recyclerView, position, R.id.bt_clap);
        TextView btClapTv = viewByPosition.findViewById(R.id.bt_clap_tv);
        ImageView btClapIv = viewByPosition.findViewById(R.id.bt_clap_iv);
        ListItemImgUtils.setItemImg(mContext, btClapIv, btClapTv, clap);
        getData().get(position).setMyClaps(clap);
        isClapRefresh = true;
    }

    public int getItemShare(int position) {
        PageDynamic.RecordsBean recordsBean = getData().get(position);
        return recordsBean.getMyShares();
    }

    /**
     * Stores the share count and calls notifyItemChanged, so convert runs again for that row and
     * rebuilds its views and player.
     */
    public void notifyItemShare(int position, int share) {
        getData().get(position).setMyShares(share);
        notifyItemChanged(position);
    }

    /**
     * Stores the comment count, then updates the comment icon and text in place without rebinding.
     */
    public void notifyItemComment(RecyclerView recyclerView, int position, int commet) {
        getData().get(position).setMyComments(commet);
        ImageView btCommentIv = (ImageView) getViewByPosition(recyclerView, position, R.id.bt_comment_iv);
        TextView btCommentTv = (TextView) getViewByPosition(recyclerView, position, R.id.bt_comment_tv);
        ListItemImgUtils.setItemComment(mContext, btCommentIv, btCommentTv, commet);
    }

    public StandardVideoController getController() {
        return controller;
    }

    /**
     * Step counter for the clap animation chain, shared by all rows.
     */
    private int animationIndex;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Each finished step advances the counter and starts the next one.
            animationIndex++;
            clapAnimation();//递归循环
        }
    };

    /**
     * Runs one 200 ms scale step chosen by animationIndex: 0 shrinks 1.0 to 0.9, 1 grows 0.9 to
     * 1.1, 2 shrinks 1.1 to 0.9, 3 settles 0.9 to 1.0. From a tap the chain runs steps 1 to 3,
     * about 600 ms, and ends when the counter reaches 4.
     */
    private void clapAnimation() {
        ScaleAnimation animation = null;
        switch (animationIndex) {
            case 0:
                // Pivot is the horizontal center and 30 percent down from the top of the icon.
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
        // Any index past 3 has no step, which ends the chain.
        if (animation == null) {
            return;
        }
        animation.setDuration(200);
        animation.setAnimationListener(animationListener);
        clapIv.startAnimation(animation);//播放动画
    }

    /**
     * The expand listener must be set before an image row is tapped.
     */
    public void setImgExpandClickListener(OnImgExpandListener onImgExpandListener) {
        this.onImgExpandListener = onImgExpandListener;
    }

    private OnImgExpandListener onImgExpandListener = null;

    public void setOnVideoStartListener(OnVideoStartListener onVideoStartListener) {
        this.onVideoStartListener = onVideoStartListener;
    }

    /**
     * Passed to the player on every video bind, so it should be set before rows are bound.
     */
    public void setOnVideoStartErrerListener(OnVideoStartErrerListener onVideoStartErrerListener) {
        this.onVideoStartErrerListener = onVideoStartErrerListener;
    }

    public void setOnTags(OnTags onTags) {
        this.onTags = onTags;
    }

    /**
     * Must be set before the clap button is tapped, since the tap handler calls it.
     */
    public void setOnClapClickListener(OnClapClickListener onClapClickListener) {
        this.onClapClickListener = onClapClickListener;
    }


    private OnClapClickListener onClapClickListener;


}
