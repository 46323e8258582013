/*
 * Shows a paged, pull-to-refresh list of videos for the tag passed in the "Tags" extra, and starts
 * playback of whichever video comes fully into view once scrolling stops. onCreate binds the
 * views, registers with EventBus, reads the tag and builds the list and refresh layout. Each
 * refresh or load-more calls loadVideoList, which fills the adapter through setAdapterData and
 * then re-registers the playback, detach and scroll listeners in initListViewEnvent. The comment,
 * share and report screens return through onActivityResult under their own request codes, and the
 * fields mPosition, mObjectId, mType, mSkipToDetail and mIjkSrartPosition carry state between the
 * launch and the result. EventBus events credit coins and open rewarded ads, but only while the
 * screen is visible.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.TagListResult;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.AwardAdCoinDialog;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.utils.CurrTimeMapUtils;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTags so the adapter, which receives this activity through setOnTags, can switch the
 * whole screen to another tag via onToTags.
 */
public class TagsActivity extends MixFunBaseActivity implements OnTags {

    @BindView(R.id.rv_youtubeVideos)
    RecyclerView rv_youtubeVideos;
    @BindView(R.id.easy_layout)
    EasyRefreshLayout easyLayout;

    @BindView(R.id.bt_back)
    ImageButton btBack;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.im_popovers)
    FreeView im_popovers;
    @BindView(R.id.tag_follow)
    TextView tag_follow;

    Button clapItem = null;
    Button CommentItem = null;

    /**
     * One-based page to request next; loadVideoList resets it to 1 on refresh, increments it on
     * every request and decrements it when a load-more fails.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * Tag whose videos are listed and followed; it starts as the "Tags" extra and is replaced by
     * onNewIntent or onToTags; followTag does nothing while it is null.
     */
    private String ListTag = null;
    /**
     * Null until the first successful load, then true when the server reports tagStatus 1;
     * followTag flips it after each successful toggle.
     */
    private Boolean tagFollowStatus;

    Intent intent;
    CoinManager coinManager;
    /**
     * mObjectId, mPosition and mType remember the item last targeted by onShare so the Facebook
     * success callback and the share result in onActivityResult can report it later; onComment
     * also sets mPosition, which onPause compares.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * Frame of the item whose comment screen was opened; addPlayerFormParent puts the shared
     * player view back into it when that screen returns.
     */
    FrameLayout playerContainer = null;
    /**
     * Set only when the comment screen is opened for a type 1 item, and cleared when that screen
     * returns; onPause keeps playback running while it is set and the playing item is the one
     * opened.
     */
    private Boolean mSkipToDetail = false;
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;
    private RecyclerView.OnChildAttachStateChangeListener childDetachListener = null;
    private RecyclerView.OnScrollListener autoPlayScrollListener = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    /**
     * Adapter position of the last video that started with a non-empty play URL; -1 until any
     * video starts.
     */
    private int mIjkSrartPosition = -1;
    /**
     * Adapter position read from the player's tag in autoPlayVideo and consumed when the delayed
     * START_PLAY message arrives.
     */
    private int playIndex = 0;
    /**
     * Message code for the delayed autoplay; autoPlayVideo removes any pending one before sending,
     * so at most one is queued.
     */
    private final int START_PLAY = 3301;
    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // The handler has to exist before any scroll can post START_PLAY to it.
        initHandler();
        // Views must be bound before tvTags and the list are touched below.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        intent = this.getIntent();
        isTimeControl = true;
        coinManager = new CoinManager();
        ListTag = intent.getStringExtra("Tags");
        tvTags.setText(ListTag);
        // The adapter has to exist before initEasy starts the first refresh, because every load
        // writes into it.
        initListView();
        initEasy();
        adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
    }

    @Override
    protected void onNewIntent(Intent intent1) {
        super.onNewIntent(intent1);
        setIntent(intent1);
        if (intent1.hasExtra("Tags")) {
            String tag = intent1.getStringExtra("Tags");
            // Only a non-empty tag that differs from the current one triggers a reload; unlike
            // onToTags, the old rows stay until the refresh replaces them.
            if (!TextUtils.isEmpty(tag) && !ListTag.equals(tag)) {
                ListTag = tag;
                tvTags.setText(ListTag);
                // The refresh is posted 100 ms later on the title view rather than run inside
                // onNewIntent.
                tvTags.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        easyLayout.autoRefresh();
                    }
                }, 100);
            }
        }
    }

    private void initHandler() {
        // The handler runs on the main looper, so START_PLAY handling touches views on the UI
        // thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the handler field has been nulled are ignored.
                if (handler == null) {
                    return;
                }
                // The range check skips a stale playIndex once the list has shrunk, for example
                // after a refresh returned fewer rows; getViewByPosition yields null when that row
                // is not laid out, and then nothing starts.
                if (msg.what == START_PLAY && playIndex < videoRecyclerViewAdapter.getData().size()) {
                    KLog.logI("limit", "play:" + playIndex);
                    IjkVideoView ijkVideoView = (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rv_youtubeVideos, playIndex, R.id.video_player);
                    if (ijkVideoView != null) {
                        ijkVideoView.start();
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        // Playback continues only when the comment screen was opened for the item that is playing.
        // Example: item 3 is type 1 and playing, and its comments are opened, so mSkipToDetail is
        // true and mIjkSrartPosition and mPosition are both 3; any other combination stops the
        // current player.
        if (!mSkipToDetail || mIjkSrartPosition != mPosition) {
            stopVideo();
        }
    }

    private void initListView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_youtubeVideos.setLayoutManager(layoutManager);
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, this, "tag");
        // Change animations are turned off so the count refreshes for claps, comments and shares
        // rebind rows in place without a crossfade.
        simpleItemAnimator = (SimpleItemAnimator) rv_youtubeVideos.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rv_youtubeVideos.setAdapter(videoRecyclerViewAdapter);
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row body and the comment button both open the comment screen; share
                // stops the current video before its dialog opens.
                switch (view.getId()) {
                    case R.id.ll_video_main:
                    case R.id.bt_comment:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        stopVideo();
                        onShare(adapter, position);
                        break;
                }
            }
        });

        /*
         * 点赞回调实现.
         */
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int clapCount, int position) {
                // The clap count reported by the row is written back into that row.
                videoRecyclerViewAdapter.refreshClap(rv_youtubeVideos, position, clapCount);
            }
        });

        /*
         * 图片点击放大.
         */
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);

        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, int position) {
                // The report dialog offers three actions: report opens ReportActivity under
                // request code 2001 and passes the position so onActivityResult can update that
                // row, block calls saveVideo, and share reuses onShare.
                ReportDFragment reportDFragment = new ReportDFragment(1, video.getFavoriteType());
                reportDFragment.show(getSupportFragmentManager(), "DF");
                //设置监听
                reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int reportType) {
                        stopVideo();
                        Intent intent1 = new Intent(TagsActivity.this, ReportActivity.class);
                        intent1.putExtra("ObjId", video.getObjectId());
                        intent1.putExtra("position", position);
                        TagsActivity.this.startActivityForResult(intent1, 2001);
                    }
                });

                reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        saveVideo(video);
                    }
                });
                reportDFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                    @Override
                    public void share() {
                        onShare(videoRecyclerViewAdapter, position);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared and the adapter and image listener dropped when the activity is
        // destroyed.
        if (videoRecyclerViewAdapter != null) {
            videoRecyclerViewAdapter.setOnClapClickListener(null);
            videoRecyclerViewAdapter.setImgExpandClickListener(null);
            videoRecyclerViewAdapter.setOnCurrTimeListener(null);
            videoRecyclerViewAdapter.setOnVideoPlayOutListener(null);
            videoRecyclerViewAdapter.setOnVideoStartErrerListener(null);
            videoRecyclerViewAdapter.setOnReportClickListener(null);
            videoRecyclerViewAdapter.setOnVideoStartListener(null);
            videoRecyclerViewAdapter = null;
            onImgExpandListener = null;
        }
        if (easyEvent != null) {
            easyEvent = null;
        }
        // Matches the register call in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Toggles the saved state of a video on the server.
     */
    private void saveVideo(final Video video) {
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // On status 0, the local Video's favoriteType flips between 0 and 1, so a
                        // report dialog opened afterwards is built with the new value; other
                        // statuses are shown through MsgUtils.
                        if (httpResult.getStatus() == 0) {
                            if (video.getFavoriteType() == 0) {
                                video.setFavoriteType(1);
                                TagsActivity.this.MixToast("Saved");
                            } else {
                                video.setFavoriteType(0);
                                TagsActivity.this.MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Only network failure code 102 shows a message; other failure codes pass
                        // silently.
                        if (code == 102) {
                            TagsActivity.this.MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * 关注/取消关注 标签.
     */
    private void followTag() {
        // Toggles following of ListTag on the server and mirrors the change into the signed-in
        // user's tag string.
        if (ListTag == null) {
            return;
        }
        Api.instance().followTag(ListTag)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(HttpResult<Integer> httpResult) {
                        if (httpResult.getStatus() == 0) {
                            // When following, the tag text is cut out of the user's string;
                            // otherwise it is appended with no separator. Example: with user tags
                            // "catsdogs" and ListTag "dogs", unfollow leaves "cats" and a later
                            // follow gives "catsdogs" again.
                            if (tagFollowStatus) {
                                String tag = OAuthStatic.user.getTag();
                                if (!TextUtils.isEmpty(tag) && tag.contains(ListTag)) {
                                    tag = tag.replace(ListTag, "");
                                    OAuthStatic.user.setTag(tag);
                                }
                            } else {
                                String tag = OAuthStatic.user.getTag();
                                if (tag == null || TextUtils.isEmpty(tag)) {
                                    tag = "";
                                }
                                tag = tag.concat(ListTag);
                                OAuthStatic.user.setTag(tag);
                            }
                            // The flag flips only after a status 0 response, and initTagFollow
                            // then redraws the button.
                            tagFollowStatus = !tagFollowStatus;
                            initTagFollow();
                        } else {
                            MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (code == 102) {
                            TagsActivity.this.MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * 初始化下拉刷新/上拉加载刷新组件.
     */
    private EasyRefreshLayout.EasyEvent easyEvent = null;

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(this).inflate(R.layout.refresh_headview, easyLayout, false));
        View bottomView = LayoutInflater.from(this).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(bottomView);
        // Load-more stays off until a refresh starts, so the first gesture can only be a refresh.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.autoRefresh();
        easyEvent = new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // Every refresh re-enables load-more and reloads from page 1; loadVideoList turns
                // load-more off again when a page comes back empty.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                loadVideoList(false);
            }
        };
        easyLayout.addEasyEvent(easyEvent);
    }

    /**
     * tags标签的关注状态设定.
     */
    private void initTagFollow() {
        // The button is hidden while the status is unknown or the tag is already followed, and
        // shown with "Follow" otherwise.
        if (tagFollowStatus == null || tagFollowStatus) {
            tag_follow.setVisibility(View.GONE);
        } else {
            tag_follow.setVisibility(View.VISIBLE);
            if (tagFollowStatus) {//关注
                tag_follow.setSelected(true);
                tag_follow.setText("Unfollow");
            } else {
                tag_follow.setSelected(false);
                tag_follow.setText("Follow");
            }
            // The view's tag marks that the click listener is already attached, so repeated calls
            // after each load add it only once.
            if (tag_follow.getTag() == null) {
                tag_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followTag();
                    }
                });
                tag_follow.setTag(true);
            }
        }
    }

    /**
     * 分享菜单.
     *
     * @param adapter
     * @param position
     */
    private void onShare(BaseQuickAdapter adapter, int position) {
        // The item's id, title and type are copied into fields because the Facebook callback and
        // the share result in onActivityResult fire after this method returns.
        VideoRecyclerViewAdapter videoAdapter = (VideoRecyclerViewAdapter) adapter;
        String ObjId = videoAdapter.getData().get(position).objectId;
        String content = videoAdapter.getData().get(position).getTitle();
        int type = videoAdapter.getData().get(position).getType();
        mObjectId = ObjId;
        mPosition = position;
        mType = type;
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment(this, ObjId, content, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String url, String content) {
                // A new CallbackManager is created for each Facebook share; onActivityResult
                // forwards results to it so the callbacks below fire.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(TagsActivity.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // The share is reported only while the activity is alive; cancel and error
                        // are ignored.
                        if (!checkActivityAlive()) {
                            return;
                        }
                        SharePresenter.onShare(TagsActivity.this, mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });
                shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setContentTitle(content).build());
            }
        });
        shareDialogFragment.show(getSupportFragmentManager(), "DF");
    }

    /**
     * 拉取视频列表数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadVideoList(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // The page number is advanced at request time, and a failed load-more steps it back. A
        // refresh resets it first, so it asks for page 1 and leaves 2 for the next load-more.
        Api.instance().newGetTagVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode(this), ListTag)
                .compose(this.<HttpResult<TagListResult>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<TagListResult>() {
                    @Override
                    public void onSuccess(HttpResult<TagListResult> mHttpResult) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        if (mHttpResult.getStatus() == 0) {//请求成功
                            // A non-empty page keeps load-more enabled, while a null or empty page
                            // ends it. Example: a refresh returns 20 rows and load-more stays on;
                            // a later load-more returns 0 and load-more switches to NONE, so no
                            // further page is requested.
                            if (mHttpResult.getData().getPage().getContent() != null &&
                                    mHttpResult.getData().getPage().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            // Load-more appends the page and refresh replaces the list; each path
                            // closes its own spinner.
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, mHttpResult.getData().getPage().getContent());
                            } else {
                                int listSize = mHttpResult.getData().getPage().getContent() == null ? 0 : mHttpResult.getData().getPage().getContent().size();
                                easyLayout.refreshComplete();
                                setAdapterData(isLoadMore, mHttpResult.getData().getPage().getContent());
                            }
                            /**
                             * 设置Tag标签的关注状态.
                             */
                            tagFollowStatus = mHttpResult.getData().getTagStatus() == 1;
                            initTagFollow();
                        } else {
                            // A non-zero status goes through onFailure so it gets the same page
                            // step-back, spinner close and message as a transport error.
                            onFailure(ERROR_TYPE_HTTP, mHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        KLog.logE("okhttp", "请求Tag首页列表数据 error is = " + message);
                        // Example: a load-more asked for page 3 and left pageNumber at 4; the
                        // failure sets it back to 3 so the next attempt asks for page 3 again.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                        }
                        if (code == 102) {
                            TagsActivity.this.MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(message);
                        }
                    }
                });
    }

    /**
     * 设置adapter
     *
     * @param isLoadMore
     * @param listBeans
     */
    private void setAdapterData(Boolean isLoadMore, List<Video> listBeans) {
        // addData appends the page and setNewData replaces the list; the listeners are then set up
        // again for the new contents.
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(listBeans);
        } else {
            videoRecyclerViewAdapter.setNewData(listBeans);
        }
        initListViewEnvent(isLoadMore);
    }

    /**
     * 初始化列表视图的回调接口方法.
     */
    private void initListViewEnvent(Boolean isLoadMore) {
        // The first video starts automatically only after a refresh, never after a load-more.
        if (!isLoadMore) {
            //刷新后自动播放第一个视频
            rv_youtubeVideos.post(new Runnable() {
                @Override
                public void run() {
                    View childAt = rv_youtubeVideos.getChildAt(0);
                    if (childAt == null) {
                        return;
                    }
                    final IjkVideoView ijkVideoView = childAt.findViewById(R.id.video_player);
                    if (ijkVideoView == null) {
                        return;
                    }
                    if (ijkVideoView.getVisibility() != View.GONE) {
                        ijkVideoView.start();
                    }
                }
            });

        }
        /*
         * 播放出错回调实现.
         */
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });
        /*
         * 播放开始回调实现.
         */
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView ijkVideoView, int position) {

                // A start counts only when the position is in range and the item has a play URL;
                // it then becomes mIjkSrartPosition and is stored in App.videoWatchPosition with
                // -1 as the second entry.
                if (position < videoRecyclerViewAdapter.getData().size()
                        && !TextUtils.isEmpty(videoRecyclerViewAdapter.getData().get(position).getPlayUrl())) {
                    mIjkSrartPosition = position;
                    App.getApplication().videoWatchPosition = new int[]{position, -1};
                } else {
                    TagsActivity.this.MixToast(getResources().getString(R.string.video_not_exist));
                }
            }
        });
        /*
         * 播放监听回调实现.
         */
        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int currentTime, String videoId, IjkVideoView ijkVideoView, int totalChoose, int currentChoose, int position) {
                // Each progress tick records the current time per video id and passes the choice
                // counters and the adapter to VideoWatch.
                CurrTimeMapUtils.instance().putCurrTime(videoId, currentTime);
                Log.e("getCurrTime", "播放视频ID：" + videoId + "当前总播放时长：" + currentTime + "秒");
                VideoWatch.instance().onReleaseWatch(totalChoose, currentChoose, position, videoRecyclerViewAdapter);
            }
        });
        /*
         * 播放结束回调.
         */
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(final IjkVideoView current, final int position) {
            }
        });
        // The previous listener is removed first so repeated loads do not stack duplicate detach
        // handlers.
        if (childDetachListener != null) rv_youtubeVideos.removeOnChildAttachStateChangeListener(childDetachListener);
        rv_youtubeVideos.addOnChildAttachStateChangeListener(childDetachListener = new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row that scrolls out of view stops its player unless that player is in full
                // screen.
                IjkVideoView ijkVideoView = view.findViewById(R.id.video_player);
                if (ijkVideoView != null) {
                    if (ijkVideoView.isFullScreen()) {
                        //  IjkVideoView 在全屏时，不释放掉
                    } else {
                        ijkVideoView.stopPlayback();
                    }
                }
            }
        });
        /*
         * 滚动处理【判断是否播放】.
         */
        if (autoPlayScrollListener != null) rv_youtubeVideos.removeOnScrollListener(autoPlayScrollListener);
        rv_youtubeVideos.addOnScrollListener(autoPlayScrollListener = new RecyclerView.OnScrollListener() {
            // These values live in the listener and are refreshed on each scroll-state change.
            int firstVisibleItem = 0, lastVisibleItem = 0;
            int visibleCount = 0;
            boolean stopFlag = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取第一个Item与最后一个Item下标
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // visibleCount is last minus first, so the loop from 0 to visibleCount covers
                // every visible child. Example: first 4 and last 6 give 2, so child views 0, 1 and
                // 2 are checked; getChildAt counts attached children, not adapter positions.
                visibleCount = lastVisibleItem - firstVisibleItem;//获取当前可见视图数量
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//视图停止滑动，则自动播放视频
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void autoPlayVideo(RecyclerView recyclerView) {
                if (checkActivityAlive()) {
                    if (recyclerView == null) {
                        return;
                    }
                    // Reset on each idle state so a new target can be chosen.
                    stopFlag = false;
                    for (int i = 0; i <= visibleCount; i++) {
                        if (recyclerView.getChildAt(i) == null || stopFlag) {
                            continue;
                        }
                        try {
                            IjkVideoView player = recyclerView.getChildAt(i).findViewById(R.id.video_player);
                            if (player == null) {
                                continue;
                            }
                            Rect rect = new Rect();
                            player.getLocalVisibleRect(rect);
                            int playerHeight = player.getHeight();
                            // Only a player shown in full height qualifies. Example: a player 400
                            // pixels tall with its top 50 pixels clipped gives rect.top 50 and is
                            // skipped.
                            if (rect.top != 0 || rect.bottom != playerHeight) {
                                continue;
                            }
                            // 当前视图正好停在该视频比较清晰，可以直接播放
                            if (player.getVisibility() != View.GONE) {
                                IjkVideoView ijkVideoView = VideoViewManager.instance().getCurrentVideoPlayer();
                                // A different current player is stopped before the new one is
                                // scheduled; a player with the same URL keeps running.
                                if (!player.isSameUrl(ijkVideoView)) {
                                    stopVideo();
                                }
                                if (stopFlag) {
                                    return;
                                }
                                stopFlag = true;
                                if (handler != null) {
                                    // Any earlier pending start is dropped so only the last chosen
                                    // player starts, 500 ms after scrolling stops.
                                    if (handler.hasMessages(START_PLAY)) {
                                        handler.removeMessages(START_PLAY);
                                    }
                                    // The player's view tag holds its adapter position; a missing
                                    // or non-Integer tag throws, and the catch below logs it.
                                    playIndex = (int) player.getTag();
                                    handler.sendEmptyMessageDelayed(START_PLAY, 500);
                                }
                            }
                            // The scan ends at the first fully visible player, even one set to
                            // GONE, so at most one player is chosen per idle state.
                            return;
                        } catch (Exception e) {
                            KLog.logE("autoPlayVideo:", e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 打开评论详情页.
     *
     * @param position
     */
    private void onComment(final BaseQuickAdapter adapter, int position) {
        // The row's frame and player view are saved before leaving, so the player can be put back
        // into that frame when the comment screen returns.
        VideoRecyclerViewAdapter videoAdapter = (VideoRecyclerViewAdapter) adapter;
        // 获取视频视图，进入评论页点击返回的时候保持播放
        playerContainer = (FrameLayout) adapter.getViewByPosition(rv_youtubeVideos, position, R.id.video_framelayout);
        App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rv_youtubeVideos, position, R.id.video_player));

        Video videosBean = videoAdapter.getData().get(position);
        CommentDetailsBean commentDetailsBean = new CommentDetailsBean();
        commentDetailsBean.setObjectId(videosBean.getObjectId());
        commentDetailsBean.setVideoId(videosBean.getVideoId());
        commentDetailsBean.setDuration(videosBean.getDuration());
        commentDetailsBean.setMyClaps(String.valueOf(videosBean.getMyClaps()));
        commentDetailsBean.setMyComments(String.valueOf(videosBean.getMyComments()));
        commentDetailsBean.setMyShares(String.valueOf(videosBean.getMyShares()));
        commentDetailsBean.setThumbnailUrl(videosBean.getThumbnailUrl());
        commentDetailsBean.setTitle(videosBean.getTitle());
        commentDetailsBean.setThumbImage(videosBean.getThumbnailUrl());
        commentDetailsBean.setAccount(0);
        commentDetailsBean.setType(videosBean.getType());
        commentDetailsBean.setPlayUrl(videosBean.getPlayUrl());
        // The thumbnail size is passed as plain decimal strings.
        commentDetailsBean.setThumbnailHeight(videosBean.getThumbnailHeight().toPlainString());
        commentDetailsBean.setThumbnailWidth(videosBean.getThumbnailWidth().toPlainString());
        commentDetailsBean.setPosition(position);
        // Reads the player stored two steps above, so the row's player view must be laid out when
        // this runs.
        commentDetailsBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        commentDetailsBean.setUid(videosBean.getUid());
        commentDetailsBean.setContent(videosBean.getContent());
        commentDetailsBean.setTag(videosBean.getTag());
        mPosition = position;
        // Only type 1 items mark the screen as skipping to detail, which keeps playback alive in
        // onPause.
        if (videosBean.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentDetailsBean);
        // Request code 1000 is matched in onActivityResult together with result code 1001.
        this.startActivityForResult(intent, 1000);
    }

    /**
     * 视频截图则打开视频截图组件.
     *
     */
    private void toImgExpand(String imageUrlLarge) {
        // The current video stops before the full-size image opens.
        stopVideo();
        OpenPictureDFragment openPictureDFragment = new OpenPictureDFragment();
        openPictureDFragment.init(imageUrlLarge);
        openPictureDFragment.show(this.getSupportFragmentManager(), "DF");
    }

    /**
     * Opens the image viewer only for a non-empty large image URL.
     */
    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String imageUrlLarge, Rect imageRect) {
            if (!TextUtils.isEmpty(imageUrlLarge)) {
                toImgExpand(imageUrlLarge);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook share results are forwarded first, whatever the request code.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1000 && resultCode == 1001) {
            CommentCallBackBean commentCallBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
            Video videosBean = (Video) videoRecyclerViewAdapter.getData().get(commentCallBackBean.getPosition());
            // For a video item with a valid position, the skip flag is cleared and the shared
            // player is moved back into its row.
            if (commentCallBackBean.getPosition() >= 0 && commentCallBackBean.getVideoType().equals("1")) { //播放界面回调重置播放视图
                mSkipToDetail = false;
                addPlayerFormParent();
            }
            //点赞
            onClapCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getClapCall()));
            //评论
            onCommentCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getCommentCall()));
            //分享
            if (!TextUtils.equals(commentCallBackBean.getShareCall(), String.valueOf(videosBean.getMyShares()))) {
                onShareCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getShareCall()));
            }
        } else if (requestCode == ShareUtils.REQUEST_SHARE) {
            // The share is reported whatever the result code.
            SharePresenter.onShare(TagsActivity.this, mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
        } else if (requestCode == 2001 && null != data && resultCode == RESULT_OK) {//视频举报返回
            int position = data.getIntExtra("position", -1);
            // The returned position is checked against the current list before the row is updated.
            if (position > -1 && position < videoRecyclerViewAdapter.getData().size()) {
                videoRecyclerViewAdapter.reportSucessNotify(position);
            }
        }
    }

    @Override
    protected void onBack() {
        // With no current player the screen closes; a full-screen player only leaves full screen,
        // and a second back press closes the screen.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            finishActivity(this);
            return;
        }
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        } else {
            finishActivity(this);
        }
    }

    private void stopVideo() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    @OnClick({R.id.bt_back})
    public void onViewClicked() {
        finishActivity(this);
    }

    /**
     * The three callbacks below write counts returned by the comment screen into the given row.
     */
    public void onCommentCallback(int position, int count) {
        videoRecyclerViewAdapter.notifyItemComment(rv_youtubeVideos, position, count);
    }

    public void onClapCallback(int position, int clapCount) {
        videoRecyclerViewAdapter.refreshClap(rv_youtubeVideos, position, clapCount);
    }

    public void onShareCallback(int position, int shareCount) {
        videoRecyclerViewAdapter.notifyItemShare(position, shareCount);
    }

    /**
     * 将播放组件添加回原容器.
     */
    private void addPlayerFormParent() {
        // The player is first removed from whatever FrameLayout holds it, because Android will not
        // add a view that still has a parent; a null container skips the add.
        removePlayerFormParent();
        if (playerContainer instanceof FrameLayout) {
            if (null != App.getApplication().getmIjkVideoView())
                playerContainer.addView(App.getApplication().getmIjkVideoView());
        }
    }

    /**
     * 从父视图移除所有播放组件.
     */
    private void removePlayerFormParent() {
        // The player is detached only when its parent is a FrameLayout.
        if (null != App.getApplication().getmIjkVideoView()) {
            ViewParent viewParent = App.getApplication().getmIjkVideoView().getParent();
            if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    /**
     * 更新当前页Tag.
     *
     * @param tag
     */
    @Override
    public void onToTags(String tag) {
        // A different tag clears the list, updates the title and refreshes, which reloads from
        // page 1.
        if (!TextUtils.equals(tag, ListTag)) {
            ListTag = tag;
            videoRecyclerViewAdapter.setNewData(null);
            tvTags.setText(ListTag);
            easyLayout.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coin timer started here is cancelled in onPause; each tick shows the coin popover
        // with an amount computed from otherTotalTimes.
        initAdDisplay();
        initTimer(new StringCallBack() {
            @Override
            public void callBak(String msg) {
                coinManager.showCoinActivity(im_popovers, LolWatchAwardPresenter.getPresenter().getLolAwardCoins(App.getApplication().otherTotalTimes));
            }
        });
    }

    /**
     * 广告奖励金币事件.
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(AdAwardEvent event) {
        // Events are ignored unless the screen is visible, so only the visible screen credits the
        // award.
        if (!isVisible)
            return;
        coin = event.awardBean.getCoins();
        multiple = event.awardBean.getMultiple();
        // Coins are credited before any dialog is chosen.
        CoinsAwardPresenter.addCoins(this, "20", coin);
        String event_flag;
        // The first ready ad source wins, checked in the order Google rewarded, Facebook
        // interstitial, then mMTGRewardVideoHandler, and it gets the multiplier offer; with none
        // ready, a plain reward dialog opens and adLoadCheck runs.
        if (! (mGoogleRewardedVideoAd == null) && mGoogleRewardedVideoAd.isLoaded()) {
            new AwardAdCoinDialog(mContext,
                    "You win " + coin + " Coins.",
                    " Win " + multiple + "x Coins ",
                    "by watching an Ads.").show();
            event_flag = "ad_reward_gg_choose";
        } else if (! (mFBInterstitialAd == null) && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            new AwardAdCoinDialog(mContext,
                    "You win " + coin + " Coins.",
                    " Win " + multiple + "x Coins ",
                    "by watching an Ads.").show();
            event_flag = "ad_inter_fb_choose";
        } else if (! (mMTGRewardVideoHandler == null) && mMTGRewardVideoHandler.isReady()) {
            new AwardAdCoinDialog(mContext,
                    "You win " + coin + " Coins.",
                    " Win " + multiple + "x Coins ",
                    "by watching an Ads.").show();
            event_flag = "ad_reward_mgt_choose";
        } else {

            new RewardCoinDialog(mContext, "+" + coin).show();
            adLoadCheck();
            event_flag = "video_view_gold";

        }
        // The analytics event name records which branch was taken.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event_flag);
        App.getApplication().getmFirebaseAnalytics().logEvent(event_flag, bundle);
    }

    /**
     * 展示激励广告事件.
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ShowAdAwardEvent event) {
        // Shows the first ready ad in the same order as the award handler; the open event is
        // logged even when no ad was ready.
        if (!isVisible)
            return;
        if (! (mGoogleRewardedVideoAd == null) && mGoogleRewardedVideoAd.isLoaded()) {
            mGoogleRewardedVideoAd.show();
        } else if (! (mFBInterstitialAd == null) && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            mFBInterstitialAd.show();
        } else if (! (mMTGRewardVideoHandler == null) && mMTGRewardVideoHandler.isReady()) {
            mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
        }
        // 广告打开
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_open");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open", bundle);

    }
}
