/*
 * Shows the user's saved videos as a paged, pull-to-refresh list and auto-plays the row whose
 * player is fully on screen once scrolling settles. loadVideoList fetches pages from
 * Api.getSaveVideoList, setAdapterData puts them into the adapter, and initListViewEnvent then
 * re-attaches the play, progress, detach and scroll listeners. The scroll listener picks a row and
 * posts a START_PLAY message, and the Handler starts that row's player 500 ms later. Row actions
 * open the comment, share, report and tag screens, and onActivityResult writes their results back
 * into the rows. onCreate builds the Handler, binds views and builds the adapter before initData,
 * because the load callbacks and listeners use all three.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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
import com.raldelin.basicres.models.ListReuslt;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.VideoWatch;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.utils.CurrTimeMapUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTags so the adapter can pass tag taps to onToTags, which opens TagsActivity with
 * the tag text.
 */
public class WatchActivity extends MixFunBaseActivity implements OnTags {

    private static final String TAG = "UploadActivity";
    @BindView(R.id.rv_youtube_videos) RecyclerView rvYoutubeVideos;
    @BindView(R.id.easy_layout) EasyRefreshLayout easyLayout;
    @BindView(R.id.btBack) ImageButton btBack;
    @BindView(R.id.im_popovers) FreeView im_popovers;
    /**
     * These four bindings and rl_main_empty are nullable because initView replaces them with the
     * matching views found inside the adapter's empty view, and loadVideoList toggles those
     * copies.
     */
    @Nullable
    @BindView(R.id.bt_refresh) AppCompatButton bt_refresh;
    @Nullable @BindView(R.id.lLayout_error) View view_loding_error;
    @Nullable @BindView(R.id.view_loading) View view_loading;
    @Nullable @BindView(R.id.view_empty) View view_content_empty;
    Button clapItem = null;
    Button CommentItem = null;
    /**
     * Next page number to request; starts at 1 and every refresh resets it to 1.
     */
    int pageNumber = 1;
    /**
     * Page size sent with every list request.
     */
    int pageSize = 20;
    /**
     * mObjectId, mPosition and mType hold the row last chosen for sharing, and mPosition also
     * holds the row last opened in the comment screen, so later callbacks and onPause know which
     * row is meant.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    @Nullable @BindView(R.id.rl_main_empty) View rl_main_empty;
    /**
     * Inflated once and handed to the adapter, which shows it while the list has no rows; it holds
     * the loading, error and empty states.
     */
    View emptyView;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    /**
     * Starts true so the first MainVideoRefreshEvent is absorbed; only later events trigger a
     * refresh.
     */
    private Boolean isRepeatRequest = true;
    /**
     * One Bundle reused for every start_video analytics event; its two keys are overwritten each
     * time.
     */
    Bundle bundle = new Bundle();
    /**
     * Row FrameLayout the player sat in when the comment screen opened; addPlayerFormParent puts
     * the App-held player back here.
     */
    FrameLayout playerContainer = null;
    /**
     * Created anew for each Facebook share and fed by onActivityResult, so the FacebookCallback
     * sees the share dialog's result.
     */
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Kept so initListViewEnvent can remove the listeners it added on the previous load before
     * adding new ones; without that, each page load would stack another copy.
     */
    private RecyclerView.OnChildAttachStateChangeListener childDetachListener = null;
    private RecyclerView.OnScrollListener autoPlayScrollListener = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        // The Handler is created first so it exists before any scroll can post START_PLAY.
        initHandler();
        unbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; it delivers MainVideoRefreshEvent to
        // onEventMainThread.
        eventBus.register(this);
        initView();
        initData();
    }

    /**
     * 初始化消息处理机制
     */
    private void initHandler() {
        // Bound to the main looper so start() on the player view runs on the UI thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (handler == null) {
                    return;
                }
                switch (msg.what) {
                    case START_PLAY:
                        // playIndex was set 500 ms earlier by the scroll listener; the list may
                        // have been replaced since, so it is checked against the current size.
                        if (playIndex < videoRecyclerViewAdapter.getData().size()) {
                            KLog.logI("limit", "play:" + playIndex);
                            IjkVideoView viewByPosition =
                                    (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rvYoutubeVideos, playIndex, R.id.video_player);
                            // A null view, for a row that is not laid out any more, starts
                            // nothing.
                            if (null != viewByPosition) {
                                viewByPosition.start();
                            }
                        }
                        break;
                }
            }
        };
    }
    private void initView() {
        // The empty view is inflated without a parent, and its state views are looked up in it
        // directly, overriding the ButterKnife bindings, so loadVideoList's visibility changes act
        // on the views the adapter actually shows.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = (AppCompatButton) emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = (View) emptyView.findViewById(R.id.lLayout_error);
        view_loading = (View) emptyView.findViewById(R.id.view_loading);
        view_content_empty = (View) emptyView.findViewById(R.id.view_empty);
        rl_main_empty = (View) emptyView.findViewById(R.id.rl_main_empty);
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, this, "watch");
        videoRecyclerViewAdapter.setEmptyView(emptyView);
        // initEnvent needs the adapter created above because it attaches it to the RecyclerView
        // and sets its listeners.
        initEnvent();
        initEasy();
    }
    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(bottomView);
        // Load-more stays off until a page comes back with items; loadVideoList switches it on or
        // off for each response.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyEvent = new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }
            @Override
            public void onRefreshing() {
                // A pull-to-refresh switches load-more back on before reloading page 1, so a list
                // that had run out of pages can page again.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        };
        easyLayout.addEasyEvent(easyEvent);
    }
    private EasyRefreshLayout.EasyEvent easyEvent = null;
    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // Change animations are turned off so the per-row updates for claps, comments and shares
        // redraw the row in place instead of cross-fading it.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(videoRecyclerViewAdapter);
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both the comment button and a tap on the row body open the comment screen
                    // for that row.
                    case R.id.bt_comment:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        // The playing video is stopped before the share dialog opens.
                        stopVideo();
                        onShare(adapter, position);
                        break;
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                }
            }
        });
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int count, int position) {
                videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, count);
            }
        });
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, int position) {
                // The dialog gets the row's favoriteType; its three listeners, set after show, act
                // on this row's video and position.
                ReportDFragment dFragment = new ReportDFragment(1, video.getFavoriteType());
                dFragment.show(getSupportFragmentManager(), "DF");
                dFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int type) {
                        stopVideo();
                        Intent intent = new Intent(WatchActivity.this, ReportActivity.class);
                        intent.putExtra("ObjId", video.getObjectId());
                        intent.putExtra("position", position);
                        // Request 2001 carries the row position; onActivityResult reads a position
                        // extra from the result to mark that row as reported.
                        startActivityForResult(intent, 2001);
                    }
                });
                dFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        // Block toggles the video's saved state on the server through saveVideo.
                        saveVideo(video);
                    }
                });
                dFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                    @Override
                    public void share() {
                        onShare(videoRecyclerViewAdapter, position);
                    }
                });
            }
        });

        // The refresh button in the empty view's error state reloads page 1.
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }
    /**
     * Toggles the saved state on the server and mirrors it locally only when the status is 0:
     * favoriteType 0 becomes 1 with a Saved message, any other value becomes 0 with Unsaved. Other
     * statuses go to MsgUtils, and a failed request shows a message only for code 102.
     */
    private void saveVideo(Video video) {
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult response) {
                        if (response.getStatus() == 0) {
                            if (video.getFavoriteType() == 0) {
                                video.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                video.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(response.getStatus(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }
    /**
     * Image taps with an empty url are ignored; any other url stops playback and opens the picture
     * dialog with that url.
     */
    private VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String url, Rect frame) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            toImgExpand(url);
        }
    };
    private void toImgExpand(String thumbImage) {
        stopVideo();
        OpenPictureDFragment openPictureDFragment = new OpenPictureDFragment();
        openPictureDFragment.init(thumbImage);
        openPictureDFragment.show(getSupportFragmentManager(), "DF");
    }
    @Optional
    @OnClick({R.id.btBack})
    public void onViewClicked() {
        // The back button closes the activity directly, without the fullscreen check that onBack
        // makes.
        finishActivity(this);
    }
    /**
     * Set when the comment screen opens for a type 1 video and cleared when that screen returns
     * with a type "1" result; while set, onPause may leave the player running.
     */
    private Boolean mSkipToDetail = false;
    @Override
    public void onPause() {
        super.onPause();
        // Playback stops unless the comment screen was opened for a type 1 video and either the
        // commented row is the one last started or the player was playing then. Example: started
        // row 3, commented row 3 keeps playing; started row 2, commented row 5, not playing,
        // stops.
        if (mSkipToDetail == false || ((mIjkSrartPosition != mPosition) && !IsPlaying)) {
            stopVideo();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reloads from page 1; used at start, on pull-to-refresh, by the error view's refresh button
     * and by the refresh event.
     */
    protected void initData() {
        loadVideoList(false);
    }

    /**
     * 获取收藏的视频列表数据
     */
    private void loadVideoList(final Boolean isLoadMore) {
        // Any playing video is stopped before the rows may change, and the loading state is shown
        // inside the empty view.
        stopVideo();
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // Post-increment sends the current page and advances the counter in one step. A refresh
        // resets to 1, requests page 1 and leaves 2, so the next load-more asks for page 2 and
        // leaves 3. A failed load-more steps the counter back so the same page is asked for again.
        Api.instance().getSaveVideoList(pageNumber++, pageSize)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {
                    @Override
                    public void onSuccess(HttpResult<ListReuslt> response) {
                        // Results arriving after the activity is gone are dropped, since they
                        // would touch released views.
                        if (!checkActivityAlive()) {
                            return;
                        }
                        // Status 0 is success; any other status is routed to onFailure, so it is
                        // handled exactly like a failed request.
                        if (response.getStatus() == 0) {
                            // A page with items keeps load-more on; an empty or null page closes
                            // it, so reaching the end stops further requests.
                            if (response.getData().getContent() != null && response.getData().getContent().size() > 0) {
                                //如果条目不为null,还原自动加载更多
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                //如果条目为null,关闭自动加载更多.
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, response.getData().getContent());
                            } else {
                                easyLayout.refreshComplete();
                                // An empty or null first page swaps the loading state for the
                                // empty state before the adapter is cleared.
                                if (response.getData().getContent() == null || response.getData().getContent().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }

                                setAdapterData(isLoadMore, response.getData().getContent());
                            }
                        } else {
                            onFailure(ERROR_TYPE_HTTP, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + message);
                        // A failed load-more keeps the rows already shown; only a failed refresh
                        // replaces the loading state with the error view.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // Code 102 gets the network message; other failures show the server or
                        // error text through MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else
                            MsgUtils.setMsg(message);
                    }
                });
    }
    /**
     * Appends for load-more and replaces for refresh; the listeners are re-attached after either.
     */
    private void setAdapterData(Boolean isLoadMore, List<Video> content) {
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(content);
        } else {
            videoRecyclerViewAdapter.setNewData(content);
        }
        initListViewEnvent(isLoadMore);
    }
    /**
     * Adapter position of the last video that reported a start, -1 until one does; onPause
     * compares it with the commented row.
     */
    private int mIjkSrartPosition = -1;
    private void initListViewEnvent(Boolean isLoadMore) {
        // Only a refresh on a visible screen auto-starts; the post waits until the RecyclerView
        // has laid out the new rows, and child 0 is the top row currently on screen.
        if (!isLoadMore && isVisible) {
            rvYoutubeVideos.post(new Runnable() {
                @Override
                public void run() {
                    View itemViewByPosition = rvYoutubeVideos.getChildAt(0);
                    if (itemViewByPosition == null) {
                        return;
                    }
                    IjkVideoView videoView = itemViewByPosition.findViewById(R.id.video_player);
                    if (videoView == null) {
                        return;
                    }
                    // A player whose view is GONE is not started.
                    if (videoView.getVisibility() != View.GONE) {
                        videoView.start();
                    }
                }
            });
        }
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {

            }
        });
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView videoView, int position) {
                try {
                    // The position must lie inside the current data and the row must have a play
                    // url; otherwise the user gets the video-not-exist message and no analytics
                    // event is sent.
                    if (position < videoRecyclerViewAdapter.getData().size() && !TextUtils.isEmpty(videoRecyclerViewAdapter.getData().get(position).getPlayUrl())) {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, videoRecyclerViewAdapter.getData().get(position).getObjectId());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "StartVideo");
                        App.getApplication().getmFirebaseAnalytics().logEvent("start_video", bundle);
                        // Both the local field and App's videoWatchPosition record the started
                        // row, with -1 in the second slot.
                        mIjkSrartPosition = position;
                        App.getApplication().videoWatchPosition = new int[] {position, -1};
                    } else {
                        MixToast(getResources().getString(R.string.video_not_exist));
                    }
                } catch (Exception e) {
                }
            }
        });

        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int currTime, String id, IjkVideoView ijkVideoView, int likeLevel, int minWatchTime, int watchStatRate) {
                // Each progress report stores the elapsed seconds under the video id and passes
                // the row's like level, minimum watch time and rate to VideoWatch along with the
                // adapter.
                CurrTimeMapUtils.instance().putCurrTime(id, currTime);
                KLog.logD("getCurrTime", "播放视频ID：" + id + "当前总播放时长：" + currTime + "秒");
                VideoWatch.instance().onReleaseWatch(likeLevel, minWatchTime, watchStatRate, videoRecyclerViewAdapter);
            }
        });
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(IjkVideoView videoView, int now) {

            }
        });
        // The previous listener is removed first, so repeated loads leave a single detach listener
        // attached.
        if (childDetachListener != null) rvYoutubeVideos.removeOnChildAttachStateChangeListener(childDetachListener);
        rvYoutubeVideos.addOnChildAttachStateChangeListener(childDetachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row scrolled off screen stops its player, except a fullscreen one, which keeps
                // playing.
                IjkVideoView videoView = view.findViewById(R.id.video_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        });
        if (autoPlayScrollListener != null) rvYoutubeVideos.removeOnScrollListener(autoPlayScrollListener);
        rvYoutubeVideos.addOnScrollListener(autoPlayScrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem = 0;
            int lastVisibleItem = 0;
            int visibleCount = 0;
            boolean stopFlag = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible range is refreshed on every state change, but a row is only picked
                // when scrolling settles in state 0, idle.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
                if (newState == 0) {
                    autoPlayVideo(recyclerView);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (!checkActivityAlive()||recyclerView==null){
                    return;
                }
                stopFlag = false;
                // visibleCount is last minus first, so the loop runs inclusively: first 4 and last
                // 6 give visibleCount 2 and check children 0, 1 and 2, which are on-screen
                // children, not adapter positions.
                for (int i = 0; i <= visibleCount; i++) {
                    if (recyclerView.getChildAt(i) != null && !stopFlag) {
                        try {
                            IjkVideoView videoView = recyclerView.getChildAt(i).findViewById(R.id.video_player);
                            if (videoView != null) {
                                Rect rect = new Rect();
                                videoView.getLocalVisibleRect(rect);
                                int videoHeight = videoView.getHeight();
                                // getLocalVisibleRect with top 0 and bottom equal to the height
                                // means the whole player is on screen; a partly clipped player is
                                // passed over.
                                if (rect.top == 0 && rect.bottom == videoHeight) {
                                    if (videoView.getVisibility() != View.GONE) {
                                        // When this row's url differs from the current player's,
                                        // the current player is stopped first so only one video
                                        // plays; with the same url it is left as it is.
                                        if (!videoView.isSameUrl(VideoViewManager.instance().getCurrentVideoPlayer())) {
                                            stopVideo();
                                        }
                                        if (stopFlag) {
                                            return;
                                        }
                                        stopFlag = true;
                                        if (handler != null) {
                                            // A pending START_PLAY is cancelled so only the latest
                                            // settled scroll starts a video; the view's tag
                                            // becomes the index the Handler resolves 500 ms later.
                                            if (handler.hasMessages(START_PLAY)) {
                                                handler.removeMessages(START_PLAY);
                                            }
                                            playIndex = (int) videoView.getTag();
                                            handler.sendEmptyMessageDelayed(START_PLAY, 500);
                                        }
                                    }
                                    // The loop ends at the first fully visible player, even a GONE
                                    // one, so each settle schedules at most one start.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            KLog.logE("autoPlayVideo:", e.getMessage());
                        }
                    }
                }
            }
        });
    }
    /**
     * Whether the row's player was playing when the comment screen opened; read by onPause.
     */
    private boolean IsPlaying = false;
    /**
     * Hands the row to CommentActivity: the row's container is kept here and its player in App so
     * both can be rejoined on return, and the video's fields are copied into a CommentDetailsBean,
     * counts as strings and the playing state as 1 or 0.
     */
    private void onComment(BaseQuickAdapter adapter, int position) {
        VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
        playerContainer= (FrameLayout) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));
        Video video = videoRecyclerViewAdapter.getData().get(position);
        CommentDetailsBean commentDetailsBean = new CommentDetailsBean();
        commentDetailsBean.setObjectId(video.getObjectId());
        commentDetailsBean.setVideoId(video.getVideoId());
        commentDetailsBean.setDuration(video.getDuration());
        commentDetailsBean.setMyClaps(String.valueOf(video.getMyClaps()));
        commentDetailsBean.setMyComments(String.valueOf(video.getMyComments()));
        commentDetailsBean.setMyShares(String.valueOf(video.getMyShares()));
        commentDetailsBean.setThumbnailUrl(video.getThumbnailUrl());
        commentDetailsBean.setTitle(video.getTitle());
        commentDetailsBean.setThumbImage(video.getThumbnailUrl());
        commentDetailsBean.setAccount(0);
        commentDetailsBean.setType(video.getType());
        commentDetailsBean.setPlayUrl(video.getPlayUrl());
        commentDetailsBean.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
        commentDetailsBean.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
        commentDetailsBean.setPosition(position);
        commentDetailsBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        commentDetailsBean.setUid(video.getUid());
        commentDetailsBean.setTag(video.getTag());
        IsPlaying = App.getApplication().getmIjkVideoView().isPlaying();
        mPosition = position;
        // Only type 1 videos set mSkipToDetail, which lets onPause keep the player alive for that
        // screen.
        if (video.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentDetailsBean);
        // Request 1000 is matched with result 1001 in onActivityResult.
        startActivityForResult(intent, 1000);
    }
    @Override
    public void onToTags(final String Tags) {
        Intent intent = new Intent(this, TagsActivity.class);
        intent.putExtra("Tags", Tags);
        startActivity(intent);
    }
    /**
     * These three callbacks write one row's comment, clap and share counts back into the adapter
     * after the comment screen returns.
     */
    public void onCommentCallback(int position, int count) {
        videoRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, count);
    }
    public void onClapCallback(int position, int count) {
        videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, count);
    }
    public void onShareCallback(int position, int count) {
        videoRecyclerViewAdapter.notifyItemShare(position, count);
    }
    /**
     * Stops whichever player VideoViewManager tracks as current, in any row; nothing happens when
     * none is set.
     */
    private void stopVideo() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    @Override
    protected void onBack() {
        // Back first leaves fullscreen when the current player is in it; otherwise, or with no
        // current player, the activity closes.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            finishActivity(this);
        } else {
            if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
                VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
            } else {
                finishActivity(this);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent refresh) {
        // The first event after creation only clears the flag; each later one scrolls to the top
        // and starts the layout's refresh.
        if (isRepeatRequest == false) {
            rvYoutubeVideos.scrollToPosition(0);
            easyLayout.autoRefresh();
        } else {
            isRepeatRequest = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarded first so a Facebook share dialog result reaches the callback registered in
            // onShare.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1000 && resultCode == 1001) {//评论界面的回传
                CommentCallBackBean callBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                Video video = (Video) videoRecyclerViewAdapter.getData().get(callBackBean.getPosition());
                String position = String.valueOf(callBackBean.getPosition());
                // For a type "1" video with a non-negative position, mSkipToDetail is cleared and
                // the App-held player is moved back into the row container saved by onComment.
                if (callBackBean.getPosition() >= 0 && callBackBean.getVideoType().equals("1")) {
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }
                // Clap and comment counts are always written back; the share count only when it
                // differs from the row's current myShares.
                onClapCallback(Integer.parseInt(position), NumberFormatUtils.parseInt(callBackBean.getClapCall()));
                onCommentCallback(Integer.parseInt(position), NumberFormatUtils.parseInt(callBackBean.getCommentCall()));
                if (!TextUtils.equals(callBackBean.getShareCall(), String.valueOf(video.getMyShares()))) {
                    onShareCallback(Integer.parseInt(position), NumberFormatUtils.parseInt(callBackBean.getShareCall()));
                }
            } else if (requestCode == ShareUtils.REQUEST_SHARE) {
                // Uses the object id, position and type that onShare saved before the share screen
                // opened.
                SharePresenter.onShare(this, mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
            } else if (requestCode == 2001 && null != data && RESULT_OK == resultCode) {
                int position = -1;
                position = data.getIntExtra("position", -1);
                // The returned position is bounds-checked against the current rows before the row
                // is marked as reported.
                if (position > -1 && position < videoRecyclerViewAdapter.getData().size()) {
                    videoRecyclerViewAdapter.reportSucessNotify(position);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves the row's id, position and type in fields because the share result arrives later, in
     * the Facebook callback or in onActivityResult.
     */
    private void onShare(BaseQuickAdapter adapter, int position) {
        VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
        String objectId = videoRecyclerViewAdapter.getData().get(position).objectId;
        String title = videoRecyclerViewAdapter.getData().get(position).getTitle();
        int type = videoRecyclerViewAdapter.getData().get(position).getType();
        mObjectId = objectId;
        mPosition = position;
        mType = type;
        new ShareDialogFragment(this, null, objectId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareUrl, String videoTitle) {
                // A new CallbackManager for each share replaces the previous one, and
                // onActivityResult forwards results to it.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(WatchActivity.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful share is recorded, and only while the activity is
                        // alive; cancel and error do nothing.
                        if (!checkActivityAlive()) {
                            return;
                        }
                        SharePresenter.onShare(WatchActivity.this, mObjectId, mPosition, String.valueOf(mType), WatchActivity.this.videoRecyclerViewAdapter);
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onError(FacebookException e) {
                    }
                });
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .setContentTitle(videoTitle)
                        .build();
                shareDialog.show(shareLinkContent);
            }
        }).show(getSupportFragmentManager(), "DF");
    }

    private void addPlayerFormParent() {
        // The player is first detached from any parent, since addView throws IllegalStateException
        // for a View that already has one.
        removePlayerFormParent();
        if(playerContainer instanceof FrameLayout&&App.getApplication().getmIjkVideoView()!=null) {
            playerContainer.addView(App.getApplication().getmIjkVideoView());
        }
    }
    private void removePlayerFormParent() {
        // Detaches the App-held player only when its parent is a FrameLayout; with no player or no
        // parent nothing changes.
        if(App.getApplication().getmIjkVideoView()!=null) {
            FrameLayout videoView = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            if (videoView instanceof FrameLayout) {
                videoView.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Message code the scroll listener posts and the Handler handles; playIndex is the row it
     * should start.
     */
    private final int START_PLAY = 3301;
    private int playIndex = 0;
    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, then clears every adapter listener and drops the adapter
        // and refresh references before super runs, so adapter callbacks cannot reach this
        // activity after destruction.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (null!= videoRecyclerViewAdapter){
            videoRecyclerViewAdapter.setOnClapClickListener(null);
            videoRecyclerViewAdapter.setImgExpandClickListener(null);
            videoRecyclerViewAdapter.setOnCurrTimeListener(null);
            videoRecyclerViewAdapter.setOnVideoPlayOutListener(null);
            videoRecyclerViewAdapter.setOnVideoStartErrerListener(null);
            videoRecyclerViewAdapter.setOnReportClickListener(null);
            videoRecyclerViewAdapter.setOnVideoStartListener(null);
            videoRecyclerViewAdapter=null;
            onImgExpandListener=null;
        }
        if (null!= easyEvent){
            easyEvent = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
