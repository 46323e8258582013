/*
 * Shows a paged vertical list of videos with pull-to-refresh and load-more, and auto-plays the
 * video of the first fully visible row once scrolling stops. Data flows from initData, through a
 * guest login when there is neither a sign-in nor a token, to loadVideoList, then setAdapterData,
 * and then initListViewEnvent, which installs the playback listeners. Item actions (comment,
 * share, clap, report or save, tags, full-screen image) open dialogs or activities. Their results
 * come back through onActivityResult, which reads the position, id and type fields saved before
 * launch. Playback is shared with the rest of the app through VideoViewManager's current player
 * and the application-wide IjkVideoView.
 */
package com.raldelin.fun.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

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
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.ListReuslt;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.login.presenter.LoginPresenter;
import com.raldelin.fun.login.view.IloginView;
import com.raldelin.fun.main.CoinManager;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.VideoWatch;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.CurrTimeMapUtils;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameFragment extends BaseFragment implements OnTags, IloginView {

    private static final String TAG = "ForYouFragment";

    /**
     * Never assigned in this class. It must be set before initView runs, because initEnvent and
     * the handler both read it.
     */
    RecyclerView rvYoutubeVideos;

    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;

    //按赞相关
    Button clapItem = null;

    //评论相关
    Button CommentItem = null;

    //分页相关
    int pageNumber = 1;

    /**
     * Paging state: pageNumber is the next page to request, and pageSize is the fixed number of
     * rows asked for per request.
     */
    int pageSize = 20;

    //分享用
    String mObjectId = null;
    /**
     * Row position saved by onShare and onComment. It is read later by onActivityResult, the share
     * callbacks and the stop check in onPause.
     */
    int mPosition = 0;
    /**
     * Video type of the row being shared, sent as a string when the share is reported.
     */
    int mType = 0;

    EasyRefreshLayout easyLayout;

    FreeView im_popovers;

    View emptyView;

    /**
     * True until the first time the fragment becomes visible, which then triggers the initial
     * load. MainVideoRefreshEvent sets it back to true.
     */
    private boolean isFirst = true;

    /**
     * Mirrors the last visibility hint. After a refresh, the first row is auto-played only while
     * this is true.
     */
    protected boolean isVisible;

    /**
     * A single Bundle reused for every start_video analytics event. Each event overwrites the same
     * two keys.
     */
    Bundle bundle = new Bundle();

    //评论回调时需要的外层容器
    FrameLayout playerContainer = null;

    //分享时候Facebook分享回调
    CallbackManager callbackManager = null;

    private LinearLayoutManager layoutManager = null;

    private SimpleItemAnimator simpleItemAnimator = null;

    /**
     * The RecyclerView that already has the attach and scroll listeners. Comparing against it
     * keeps those listeners from piling up each time a page loads.
     */
    private RecyclerView listenedRecyclerView = null;

    //记录当前播放及关闭细节的position
    private int mIjkSrartPosition = -1;

    /**
     * Created with this fragment as its view, so guest-login results arrive in loginNext or
     * loginError.
     */
    LoginPresenter loginPresenter = new LoginPresenter(this);

    View rl_main_empty;
    /**
     * These three children of the empty view are switched so that at most one of the error,
     * loading and empty states is visible.
     */
    View view_loding_error;

    View view_loading;
    AppCompatButton bt_refresh;
    View view_content_empty;

    CoinManager coinManager;

    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    @Override
    protected void initView() {
        // Order matters: the handler must exist before any scroll can post to it, and the adapter
        // and the refresh button must exist before initEnvent attaches them and their listeners.
        super.initView();
        initHandler();
        coinManager = new CoinManager();
        // Inflated without a parent and given to the adapter, which shows it in place of rows
        // while the data list is empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // The host activity must be an RxAppCompatActivity, or this cast throws.
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, (RxAppCompatActivity) getActivity(), "game");
        videoRecyclerViewAdapter.setEmptyView(emptyView);
        initEnvent();
        initEasy();
    }

    /**
     * Handler
     */
    private int playIndex = 0;

    /**
     * Handler on the main looper. Message 3301 starts playback of the row at playIndex.
     * autoPlayVideo sends it with a 500 ms delay, so only the row chosen last in a burst of
     * scrolls gets to play.
     */
    private void initHandler() {
        handler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message that arrives after handler has been set to null is dropped.
                if (handler == null)
                    return;
                switch (msg.what) {
                    case 3301: {
                        // The list may have been replaced or shrunk during the delay, so playIndex
                        // is checked against the current data size first.
                        if (playIndex < videoRecyclerViewAdapter.getData().size()) {
                            KLog.logI("limit", "play:" + playIndex);
                            // getViewByPosition returns null when that row is not currently bound,
                            // so nothing plays for a row that has scrolled away.
                            IjkVideoView videoView = (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rvYoutubeVideos, playIndex, R.id.video_player);
                            if (videoView != null) {
                                videoView.start();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * 上下拉刷新
     */
    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater
                .from(mContext).inflate(R.layout.refresh_headview,
                        easyLayout, false));
        View loadMoreView = LayoutInflater
                .from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(loadMoreView);
        // Load-more stays off until a request returns a non-empty page.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh that fires while the activity is gone or finishing does nothing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Turns load-more back on, because an earlier empty page may have switched it to
                // NONE.
                if (easyLayout != null)
                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // Turns off change animations, so per-row count updates such as claps and comments redraw
        // without a cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(videoRecyclerViewAdapter);

        //标签点击
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping the row body and tapping the comment button both open the comment
                    // screen.
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_comment://评论
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share://分享
                        // Playback stops before the share dialog opens.
                        stopVideo();
                        onShare(adapter, position);
                        break;
                }
            }
        });
        //赞
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int claps, int position) {
                // Signed-out users get a NeedLoginEvent instead of the action. The same guard
                // opens onComment, onShare, onReport and onToTags.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, claps);
            }
        });

        //全屏图片
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);

        //举报功能
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, int position) {
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                // The dialog receives the video's current favoriteType, so it can offer either
                // save or unsave.
                ReportDFragment reportDFragment = new ReportDFragment(1,video.getFavoriteType());
                reportDFragment.show(getActivity().getSupportFragmentManager(), "DF");
                reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int type) {
                        stopVideo();
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtra("ObjId", video.getObjectId());
                        intent.putExtra("position", position);
                        // The result comes back as request 2001, carrying the position extra used
                        // to update that row.
                        startActivityForResult(intent, 2001);
                    }
                });
                reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        // Block toggles the saved state through saveVideo.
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

        //刷新
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    /**
     * Toggles the saved state on the server, then flips the local favoriteType only when the
     * response status is 0. For example, 0 becomes 1 with the message "Saved", and any other value
     * becomes 0 with "Unsaved". A non-zero status is passed to MsgUtils instead.
     */
    private void saveVideo(Video video) {
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus() == 0) {

                            if (video.getFavoriteType()==0){
                                video.setFavoriteType(1);
                                MixToast("Saved");
                            }else{
                                video.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only code 102 produces a toast (the network-check message). Other
                        // failures are silent.
                        if (code == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * 全屏图片
     */
    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String url, Rect bounds) {
            // An empty or null URL opens nothing.
            if (!TextUtils.isEmpty(url)) {
                toImgExpand(url);
            }
        }
    };

    private void toImgExpand(String url) {
        // Playback stops before the full-screen picture dialog covers the list.
        stopVideo();
        OpenPictureDFragment pictureDFragment = new OpenPictureDFragment();
        pictureDFragment.init(url);
        pictureDFragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback unless the user went to a detail screen. Even then, it stops if the
        // current player is not the tapped row and that row was not playing. Example: comment
        // opened on row 3 while row 3 plays gives mIjkSrartPosition 3, mPosition 3 and IsPlaying
        // true, so the video keeps playing. If row 5 was playing and row 3 was idle, playback is
        // stopped.
        if (!mSkipToDetail || (mIjkSrartPosition != mPosition && !IsPlaying)) {
            stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores focus and the back-key listener each time the fragment resumes.
        getFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            setCurrentScreen();
        }
        // On the first visibility only, the list scrolls to the top and the layout's refresh is
        // triggered.
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            rvYoutubeVideos.scrollToPosition(0);
            easyLayout.autoRefresh();
        }

        // Visibility changes are forwarded to onResume and onPause, so playback and the key
        // listener follow the tab's visibility, not just the activity lifecycle.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void setCurrentScreen() {
        // The class's simple name is sent as both the screen name and the screen class.
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(),getClass().getSimpleName(), getClass().getSimpleName());
    }

    @Override
    protected void initData() {
        super.initData();
        // A guest token is requested only when the user is signed out and no token is held. Its
        // success path, loginNext, then loads the list.
        if (!AuthUtil.getIsSign() && TextUtils.isEmpty(OAuthStatic.token)) {
            onUUIDAuth();
        } else {
            loadVideoList(false);
        }
    }

    private void loadVideoList(Boolean isLoadMore) {
        // Playback stops before the request, because the rows may be replaced.
        stopVideo();
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);

        // pageNumber is reset only on refresh. It is sent and then incremented: a refresh sends 1
        // and leaves 2, and the next load-more sends 2 and leaves 3. A failed load-more steps it
        // back.
        if (!isLoadMore) {
            pageNumber = 1;
        }
        Api.instance()
                .newGetVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode((Activity) mContext), 5, FireBaseConfig.getInstance().getLongValue(FireBaseConfig.KEY_RECOMM_CON))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {
                    @Override
                    public void onSuccess(HttpResult<ListReuslt> result) {
                        if (result.getStatus() == 0) {
                            // A non-empty page keeps load-more enabled. An empty or null page ends
                            // load-more and sets it to NONE, so no further pages are requested.
                            if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, result.getData().getContent());
                            } else {
                                easyLayout.refreshComplete();
                                // An empty first page shows the empty-content state, then replaces
                                // the adapter data with that empty list.
                                if (result.getData().getContent() == null || result.getData().getContent().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, result.getData().getContent());
                            }

                        } else if (result.getStatus() == MsgUtils.INVALID_AUTHORIZATION) {
                            // Expired token: the in-memory token and user and the stored user and
                            // token are cleared, a guest token is requested, and the login screen
                            // is launched.
                            KLog.logE("okhttp", "请求首页列表数据token过期  error is = " + result.getMsg());
                            OAuthStatic.token = null;
                            OAuthStatic.user = null;
                            SimpleDAOHelper.delAllUser();
                            SimpleDAOHelper.putToken(null);
                            onUUIDAuth();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // These flags start the login screen in a new task and clear the
                            // existing task's activities.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Any other status goes through onFailure, so it shares the
                            // network-error UI path.
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + msg);
                        // A failed load-more keeps the rows already shown and steps the counter
                        // back so the same page is requested next. A failed refresh
                        // switches the empty view to its error state.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // Code 102 shows the network-check message. Any other code passes the
                        // message to MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    /**
     * VideoView数据
     *
     * @param isLoadMore
     * @param content
     */
    private void setAdapterData(Boolean isLoadMore, List<Video> content) {
        // Load-more appends the page; refresh replaces the whole list.
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(content);
        } else {
            videoRecyclerViewAdapter.setNewData(content);
        }
        // The adapter listeners are set again after every page. Each setter installs a new
        // anonymous listener.
        initListViewEnvent(isLoadMore);
    }

    private void initListViewEnvent(Boolean isLoadMore) {

        if (!isLoadMore) {
            if (isVisible) {
                // The post runs after the new rows are laid out, so getChildAt(0) is the top row
                // of the new data rather than an old child.
                rvYoutubeVideos.post(new Runnable() {
                    @Override
                    public void run() {
                        View child = rvYoutubeVideos.getChildAt(0);
                        if (child == null)
                            return;
                        IjkVideoView videoView = child.findViewById(R.id.video_player);
                        if (videoView == null)
                            return;
                        // A row whose player is GONE is not started.
                        if (videoView.getVisibility() == View.GONE) {
                        } else {
                            videoView.start();
                        }
                    }
                });
            }
        }

        //视频播放失败
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });

        //点击Item播 放VideoView
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView videoView, int position) {
                try {

                    // A start counts only when the position is inside the data and the video has a
                    // play URL. It is then logged to analytics and recorded as mIjkSrartPosition
                    // for onPause. Otherwise a "video not exist" message is shown.
                    if (position < videoRecyclerViewAdapter.getData().size() && !TextUtils.isEmpty(videoRecyclerViewAdapter.getData().get(position).getPlayUrl())) {
                        bundle.putString("item_id", videoRecyclerViewAdapter.getData().get(position).getObjectId());
                        bundle.putString("item_name", "StartVideo");
                        App.getApplication().getmFirebaseAnalytics().logEvent("start_video", bundle);
                        //记录当前播放的VideoView
                        mIjkSrartPosition = position;
                        // Records the playing position app-wide, paired with -1.
                        App.getApplication().videoWatchPosition = new int[]{position, -1};
                    } else {
                        MixToast(getResources().getString(R.string.video_not_exist));
                    }
                } catch (Exception e) {

                }
            }
        });

        //视频当前播放时间
        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int currTime, String objectId, IjkVideoView videoView, int preFlag, int nextFlag, int durationTime) {
                // Stores the playback time keyed by object id, then passes the previous and next
                // flags and the duration to VideoWatch along with the adapter.
                CurrTimeMapUtils.instance().putCurrTime(objectId, currTime);
                KLog.logD("getCurrTime", "播放视频ID：" + objectId + "当前总播放时长：" + currTime + "秒");
                VideoWatch.instance().onReleaseWatch(preFlag, nextFlag, durationTime, videoRecyclerViewAdapter);
            }
        });

        //视频播放完成
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(IjkVideoView videoView, int position) {
            }
        });

        // The attach and scroll listeners are added once per RecyclerView.
        if (listenedRecyclerView != rvYoutubeVideos) {
        // Recording the view here makes the guard false on later pages.
        listenedRecyclerView = rvYoutubeVideos;
        rvYoutubeVideos.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Stops a row's player when that row leaves the window, unless the player is full
                // screen.
                IjkVideoView videoView = view.findViewById(R.id.video_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        });

        rvYoutubeVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These values are recomputed on every scroll-state change. autoPlayVideo reads them.
            int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;

            boolean stopFlag = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // visibleCount is last minus first, so the loop covers visibleCount + 1 children.
                // For example, first 4 and last 6 give a count of 2, and indexes 0 to 2 are
                // checked. These are child indexes, not adapter positions.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
                // Autoplay runs only when scrolling has come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void autoPlayVideo(RecyclerView view) {
                // Scans the attached children from the top for the first one whose player is fully
                // visible, then schedules it to play. stopFlag ensures at most one row is
                // scheduled per scan.
                stopFlag = false;
                for (int i = 0; i <= visibleCount; i++) {
                    // The scan aborts if the handler is gone or the activity is finishing.
                    if (handler == null || getActivity() == null || getActivity().isFinishing())
                        return;
                    if (view == null || view.getChildAt(i) == null) {
                        continue;
                    }
                    if (stopFlag) {
                        continue;
                    }
                    try {
                        IjkVideoView videoView = view.getChildAt(i).findViewById(R.id.video_player);
                        if (videoView == null) {
                            continue;
                        }
                        Rect rect = new Rect();
                        videoView.getLocalVisibleRect(rect);
                        int videoHeight = videoView.getHeight();
                        // A fully visible view's local visible rect runs from 0 to its height.
                        // Example: a 600 px player with its top 100 px clipped gives rect.top 100
                        // and is skipped.
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            if (videoView.getVisibility() == View.GONE) {
                            } else {
                                // The current player is stopped only if it plays a different URL,
                                // so re-selecting the same video does not restart it.
                                if (!videoView.isSameUrl(VideoViewManager.instance().getCurrentVideoPlayer())) {
                                    stopVideo();
                                }
                                if (stopFlag) {
                                    return;
                                }
                                stopFlag = true;
                                if (handler != null) {
                                    // Any pending play message is dropped, so only the newest
                                    // choice is played after 500 ms.
                                    if (handler.hasMessages(3301)) {
                                        handler.removeMessages(3301);
                                    }
                                    // The player's tag must hold an Integer position. A missing
                                    // tag or one of another type throws, and the exception is
                                    // caught and logged below.
                                    playIndex = (int) videoView.getTag();

                                    handler.sendEmptyMessageDelayed(3301, 500);
                                }
                            }
                            // The scan ends at the first fully visible player, even if that player
                            // is GONE.
                            break;
                        }
                    } catch (Exception e) {
                        KLog.logE("autoPlayVideo", e.getMessage());
                    }
                }
            }
        });
        }
    }

    /**
     * ===============分享、赞、评论===================
     */
    private void onComment(BaseQuickAdapter adapter, int position) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter videoAdapter = (VideoRecyclerViewAdapter) adapter;
        // The row's player container and player are kept so that onActivityResult can reattach the
        // player to this row when the user returns.
        playerContainer = (FrameLayout) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));
        Video video = videoAdapter.getData().get(position);
        CommentDetailsBean commentItem = new CommentDetailsBean();
        commentItem.setObjectId(video.getObjectId());
        commentItem.setVideoId(video.getVideoId());
        commentItem.setDuration(video.getDuration());
        commentItem.setMyClaps(String.valueOf(video.getMyClaps()));
        commentItem.setMyComments(String.valueOf(video.getMyComments()));
        commentItem.setMyShares(String.valueOf(video.getMyShares()));
        commentItem.setThumbnailUrl(video.getThumbnailUrl());
        commentItem.setTitle(video.getTitle());
        commentItem.setThumbImage(video.getThumbnailUrl());
        commentItem.setAccount(0);
        commentItem.setType(video.getType());
        commentItem.setPlayUrl(video.getPlayUrl());
        commentItem.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
        commentItem.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
        commentItem.setPosition(position);
        // The detail screen receives 1 when the row's player is currently playing, and 0
        // otherwise.
        commentItem.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        commentItem.setUid(video.getUid());
        commentItem.setTag(video.getTag());
        // IsPlaying and mPosition are read by onPause while this activity starts.
        IsPlaying = App.getApplication().getmIjkVideoView().isPlaying();
        mPosition = position;

        // For type 1, mSkipToDetail makes onPause leave playback running. onActivityResult clears
        // it.
        if (video.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentItem);
        // Returns as request 1000 with result 1001 carrying a CommentCallBackBean.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onToTags(String tag) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        Intent intent = new Intent(getActivity(), TagsActivity.class);
        intent.putExtra("Tags", tag);
        startActivity(intent);
    }

    public void onCommentCallback(int position, int videoComment) {
        // Pushes the comment count returned from the comment screen into that row.
        videoRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, videoComment);
    }

    public void onClapCallback(int position, int videoClap) {
        // Same row refresh as a clap tap, using the clap count returned from the comment screen.
        videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, videoClap);
    }

    public void onShareCallback(int position, int videoShare) {
        // Updates the row's share count.
        videoRecyclerViewAdapter.notifyItemShare(position, videoShare);
    }


    /**
     * Stops whichever player VideoViewManager currently holds, which may belong to another screen.
     */
    private void stopVideo() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    /**
     * 返回事件的处理
     */
    private void getFocus() {
        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up events are handled, so one press acts once. A back key that reaches
                // this view is always consumed, even when no player is full screen.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                //监听到返回按钮点击事件
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBack() {
        // When no player is active, back does nothing here.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null)
            return;
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        }
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
        videoRecyclerViewAdapter.setNewData(new ArrayList<Video>());
        isFirst = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results go to the Facebook CallbackManager first, so a Facebook share started in
            // onShare reaches its registered callback.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1000 && resultCode == 1001) {//评论~点赞~分享
                CommentCallBackBean comment = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                Video video = videoRecyclerViewAdapter.getData().get(comment.getPosition());
                // A valid position with video type "1" means the player was used on the detail
                // screen. It is put back into the row's container.
                if (comment.getPosition() >= 0 && comment.getVideoType().equals("1")) {//详情跳过来的
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }
                onClapCallback(comment.getPosition(), NumberFormatUtils.parseInt(comment.getClapCall()));
                onCommentCallback(comment.getPosition(), NumberFormatUtils.parseInt(comment.getCommentCall()));
                // The share count is updated only when the returned value differs from the row's
                // current count.
                if (!TextUtils.equals(comment.getShareCall(), String.valueOf(video.getMyShares()))) {
                    onShareCallback(comment.getPosition(), NumberFormatUtils.parseInt(comment.getShareCall()));
                }
            } else if (requestCode == ShareUtils.REQUEST_SHARE) {//ShareFragment分享
                // A share from the share dialog is reported using the id, position and type saved
                // in onShare.
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
            } else if (requestCode == 2001) {
                // A report counts only with RESULT_OK and a position within the current list.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    int position = data.getIntExtra("position", -1);
                    if (position > -1 && position < videoRecyclerViewAdapter.getData().size()) {
                        videoRecyclerViewAdapter.reportSucessNotify(position);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void onShare(BaseQuickAdapter adapter, int position) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter videoAdapter = (VideoRecyclerViewAdapter) adapter;
        String objectId = videoAdapter.getData().get(position).objectId;
        String title = videoAdapter.getData().get(position).getTitle();
        int type = videoAdapter.getData().get(position).getType();

        // Saved in fields because the share result arrives later, through onActivityResult or the
        // Facebook callback.
        mObjectId = objectId;
        mPosition = position;
        mType = type;

        ShareDialogFragment dialogFragment = new ShareDialogFragment(getActivity(), this, objectId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareUrl, String shareTitle) {
                // A new CallbackManager is created for each Facebook share and kept in the field
                // that onActivityResult forwards to.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(GameFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful Facebook share is reported. Cancel and error do
                        // nothing.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).setContentTitle(shareTitle).build();
                shareDialog.show(shareLinkContent);
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    private void addPlayerFormParent() {
        // The player is detached first, because an Android view with a parent cannot be added to
        // another one.
        removePlayerFormParent();
        // The instanceof check is false for null, so nothing is added when no row container was
        // saved.
        if (playerContainer instanceof FrameLayout) {
            if (App.getApplication().getmIjkVideoView() != null) {
                playerContainer.addView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    private void removePlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {
            // The player's parent must be a FrameLayout, or this cast throws. A null parent skips
            // the removal.
            FrameLayout parentFrameLayout = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            if (parentFrameLayout instanceof FrameLayout) {
                parentFrameLayout.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    /**
     * 自动获取一个token
     */
    private void onUUIDAuth() {
        // Shows the loading state while the guest token is requested.
        view_loding_error.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        view_content_empty.setVisibility(View.GONE);

        // A guest login with fixed credentials and type TYPE_GUEST. The result arrives in
        // loginNext or loginError.
        loginPresenter.login((RxAppCompatActivity) getActivity(), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }

    @Override
    public void loginNext(HttpResult<TokenBean> result) {
        if (result != null) {
            // Status 0 loads the first page. Any other status shows the error state. A null result
            // changes nothing.
            if (result.getStatus() == 0) {
                KLog.logE("okhttp", "获取游客权限 success");
                loadVideoList(false);
            } else {
                view_loding_error.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loginError(String error) {
        if (error != null) {
            KLog.logE("okhttp", "游客权限获取失败 error is = " + error);
        }
        // The error state is shown whether or not a message was supplied.
        view_loding_error.setVisibility(View.VISIBLE);
        view_loading.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
    }

    @Override
    public void autoRefresh(long delay) {
        // Scrolls back to the top first, then starts a refresh after the given delay. Either step
        // is skipped if its view is null.
        if(rvYoutubeVideos != null) {
            rvYoutubeVideos.scrollToPosition(0);
        }
        if(easyLayout != null) easyLayout.autoRefresh(delay);
    }

}
