/*
 * Shows a vertically scrolling, paged feed of videos, plays the row that is fully on screen, and
 * sends each row action to a dialog or another screen. Pull-to-refresh and load-more go through
 * loadVideoList. When there is no signed-in user and no token, initData first gets a guest token
 * through onUUIDAuth and loginNext. When scrolling stops, a fully visible player is chosen and
 * started half a second later through the main-thread handler. Comment, share, report and tag
 * actions open dialogs or activities, and onActivityResult writes their results back into the
 * adapter rows using the position and share fields saved beforehand.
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
import android.widget.LinearLayout;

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

/**
 * Acts as the adapter's tag callback through OnTags and as the login view for guest sign-in, so
 * loginPresenter reports back through loginNext and loginError.
 */
public class VideoFragment extends BaseFragment implements OnTags, IloginView{
    EasyRefreshLayout easyLayout;
    private static final String TAG = VideoFragment.class.getSimpleName();
    RecyclerView rvYoutubeVideos;
    FreeView im_popovers;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    View rl_main_empty;
    View view_loding_error;
    View view_loading;
    View view_content_empty;
    View emptyView;
    AppCompatButton bt_refresh;
    Button clapItem = null;
    Button CommentItem = null;
    /**
     * Holds the next page to request. loadVideoList sends it and increments it in the same
     * expression, so after a refresh it is 2. A failed load-more decrements it, so a retry asks
     * for the same page.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * mObjectId, mPosition and mType are set by onShare and read later, when a share completes, by
     * SharePresenter.onShare. onComment also overwrites mPosition.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * One Bundle is reused for every start_video analytics event, so each event overwrites the
     * same two keys.
     */
    Bundle bundle = new Bundle();
    /**
     * Container of the row whose player was handed to the comment screen. addPlayerFormParent puts
     * the shared player back into it when that screen returns.
     */
    FrameLayout playerContainer = null;
    /**
     * Created only when a Facebook share starts. From then on it receives every activity result,
     * because the Facebook share callbacks are driven from there.
     */
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    /**
     * Adapter position of the last start accepted by onVideoStart, or -1 before any start.
     */
    private int mIjkSrartPosition = -1;
    public static Boolean isRepeatRequest = true;
    /**
     * The fragment passes itself as the login view, so guest sign-in results come back to
     * loginNext or loginError.
     */
    LoginPresenter loginPresenter = new LoginPresenter(this);
    /**
     * True until the fragment is first shown with its list built; that showing triggers the
     * automatic refresh. MainVideoRefreshEvent sets it back to true.
     */
    private boolean isFirst = true;
    // 播放的index
    private int playIndex = 0;

    CoinManager coinManager;

    /**
     * Builds the empty, loading and error views before the adapter, so the adapter can show them
     * while it has no rows. initEnvent must come after this, because it attaches that adapter and
     * the retry button found here.
     */
    @Override
    protected void initView() {
        super.initView();
        initHandler();
        coinManager = new CoinManager();
        // The inflated empty view holds the three state views that loadVideoList and the login
        // callbacks switch between.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, (RxAppCompatActivity) getActivity(), "video");
        videoRecyclerViewAdapter.setEmptyView(emptyView);
        initEnvent();
        initEasy();
    }

    private void initHandler() {
        // Bound to the main looper, so the delayed start runs on the UI thread, where player and
        // view calls belong.
        handler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (handler == null) {
                    return;
                }
                // 延迟播放当前完全可见的视频
                if (msg.what == 3301) {
                    KLog.logE("limit", "play:" + (System.currentTimeMillis() - time));
                    // playIndex is checked again against the current data size, because the list
                    // may have been replaced during the 500 ms delay. A row with no laid-out view
                    // gives null, and then nothing starts.
                    if (playIndex < videoRecyclerViewAdapter.getData().size()) {
                        IjkVideoView ijkVideoView = (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rvYoutubeVideos, playIndex, R.id.video_player);
                        if (ijkVideoView != null) {
                            ijkVideoView.start();
                        }
                    }
                }
            }
        };
    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more starts disabled, so an empty list cannot page. A pull-to-refresh turns it back
        // on before reloading page 1 through initData, and loadVideoList turns it off again when a
        // page comes back empty.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        // Change animations are turned off, so partial row updates such as clap or comment counts
        // redraw in place without the changed-item cross-fade.
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(videoRecyclerViewAdapter);
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the comment button and the row body open the comment screen. Sharing stops
                // the current player before the share dialog opens.
                switch (view.getId()) {
                    //跳转详情
                    case R.id.bt_comment:
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    //分享
                    case R.id.bt_share:
                        stopVideo();
                        onShare(adapter, position);
                        break;
                }
            }
        });
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View v, int myClaps, int position) {
                // Clapping needs a signed-in user; otherwise a NeedLoginEvent is posted and the
                // row is left as it is.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, myClaps);
            }
        });
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);
        //视频举报界面
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video videoBean, int position) {
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                // The dialog receives the video's current favoriteType. Its block option calls
                // saveVideo, which flips that value.
                ReportDFragment reportDFragment = new ReportDFragment(1, videoBean.getFavoriteType());
                reportDFragment.show(getActivity().getSupportFragmentManager(), "DF");
                reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int type) {
                        stopVideo();
                        Intent it = new Intent(getActivity(), ReportActivity.class);
                        it.putExtra("ObjId", videoBean.getObjectId());
                        it.putExtra("position", position);
                        // Request 2001 is matched in onActivityResult, where RESULT_OK with an
                        // in-range position marks that row as reported.
                        startActivityForResult(it, 2001);
                    }
                });
                reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        saveVideo(videoBean);
                    }
                });

                reportDFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                    @Override
                    public void share() {
                        stopVideo();
                        onShare(videoRecyclerViewAdapter, position);
                    }
                });
            }
        });
        // Called with true, so only the listener setup in that method has an effect.
        initListViewEnvent(true);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns initData, including guest sign-in when it is needed.
                initData();
            }
        });
    }

    private void saveVideo(Video videoBean){
        Api.instance().saveVideo(videoBean.getObjectId()).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult t) {
                        // On status 0 the saved state is flipped on the row's Video object:
                        // favoriteType 0 becomes 1 with a "Saved" toast, and any other value
                        // becomes 0 with "Unsaved".
                        if (t.getStatus() == 0) {
                            if (videoBean.getFavoriteType() == 0) {
                                videoBean.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                videoBean.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(t.getStatus(), t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // Only status code 102 shows a message here; other failures show nothing.
                        if (statusCode == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    //弹窗加载图片
    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String url, Rect imgRect) {
            // Empty or null URLs are ignored, so no picture dialog opens. imgRect is not used.
            if (!TextUtils.isEmpty(url)) {
                toImgExpand(url);
            }
        }
    };

    private void toImgExpand(String url) {
        // Playback stops before the full-size picture dialog opens with the given URL.
        stopVideo();
        OpenPictureDFragment openPictureDFragment = new OpenPictureDFragment();
        openPictureDFragment.init(url);
        openPictureDFragment.show(this.getActivity().getSupportFragmentManager(), "DF");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSkipToDetail) {
            if (mIjkSrartPosition != mPosition) {
            }
        }
    }

    /**
     * Focus and the key listener are set up again on each resume, so the back key can leave
     * fullscreen playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }

    /**
     * Last value passed to setUserVisibleHint.
     */
    protected boolean isVisible;

    /**
     * Becoming visible reports the screen to analytics. Becoming hidden stops playback unless
     * mSkipToDetail is true, which onComment sets for type 1 videos.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisible) {
            setCurrentScreen();
        } else {
            if (mSkipToDetail == null || !mSkipToDetail) {
                stopVideo();
            }
        }
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            // rvYoutubeVideos is null when the hint arrives before the view is built. isFirst is
            // cleared anyway, so that first showing does not refresh.
            if (rvYoutubeVideos != null) {
                rvYoutubeVideos.scrollToPosition(0);
                easyLayout.autoRefresh();
            }
        }
        // onResume is called again only when the fragment is already resumed, so focus handling
        // reruns on each switch to this page. Hiding calls onPause.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    /**
     * Reports the class's simple name, as both screen name and class, to Firebase Analytics.
     */
    @Override
    public void setCurrentScreen() {
        App.getApplication().getmFirebaseAnalytics()
                .setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }


    @Override
    protected void initData() {
        super.initData();
        // A signed-out user with no stored token first gets a guest token, and loginNext then
        // loads page 1. Otherwise page 1 loads directly.
        if (!AuthUtil.getIsSign() && TextUtils.isEmpty(OAuthStatic.token)) {
            onUUIDAuth();
        } else {
            loadVideoList(false);
        }
    }

    private void loadVideoList(Boolean isLoadMore) {
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        // A refresh resets to page 1. The call then sends 1 and leaves 2, and the next load-more
        // sends 2 and leaves 3.
        if (!isLoadMore) pageNumber = 1;
        // bindUntilEvent disposes the request when the fragment is destroyed, so late responses
        // never reach these callbacks. Results are delivered on the main thread. The query also
        // carries the activity's country code and a remote-config number.
        Api.instance().newGetVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode((Activity) mContext), 2, FireBaseConfig.getInstance().getLongValue(FireBaseConfig.KEY_RECOMM_CON))
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {
                    @Override
                    public void onSuccess(HttpResult<ListReuslt> t) {
                        if (t.getStatus() == 0) {
                            // A page with any items, even fewer than pageSize, keeps load-more on.
                            // Only an empty or null content list turns it off.
                            if (t.getData().getContent() != null && t.getData().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, t.getData().getContent());
                            } else {
                                easyLayout.refreshComplete();
                                // An empty first page switches the state views to the
                                // empty-content view, which the adapter shows because it then has
                                // no rows.
                                if (t.getData().getContent() == null || t.getData().getContent().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, t.getData().getContent());
                            }
                        } else if (t.getStatus() == MsgUtils.INVALID_AUTHORIZATION) { // token过期 重新请求
                            KLog.logE("okhttp", "请求首页列表数据token过期  error is = " + t.getMsg());
                            // On an invalid-authorization status the stored token, user and user
                            // rows are cleared and a guest sign-in starts. The login screen is
                            // then opened as the only task, clearing the existing task.
                            OAuthStatic.token = null;
                            OAuthStatic.user = null;
                            SimpleDAOHelper.delAllUser();
                            SimpleDAOHelper.putToken(null);
                            onUUIDAuth();

                            Intent intent = new Intent(VideoFragment.this.getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Any other non-zero status reuses the failure path with the server's
                            // message.
                            onFailure(ERROR_TYPE_HTTP, t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + errorMsg);
                        // A failed load-more rolls back the page counter. A failed refresh shows
                        // the error view with its retry button.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // Status 102 shows the check_network text; every other failure shows its
                        // message through MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(errorMsg);
                        }
                    }
                });
    }

    private void setAdapterData(Boolean isLoadMore, List<Video> data) {
        if (isLoadMore) {
            // Appending keeps existing rows and their positions. A refresh replaces the whole
            // list.
            videoRecyclerViewAdapter.addData(data);
        } else {
            videoRecyclerViewAdapter.setNewData(data);
        }
    }


    /**
     * Registers the adapter's player callbacks and the list's attach, recycle and scroll
     * listeners. Together they stop players that leave the screen and start one that is fully
     * visible.
     */
    private void initListViewEnvent(Boolean b) {
        if (b == false) {
            if (isVisible) {
            }
        }
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
                return;
            }
        });
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView ijkVideoView, int startPosition) {
                try {
                    // A start is accepted only for a position inside the data whose play URL is
                    // non-empty. It is logged as start_video with the object ID and saved as
                    // mIjkSrartPosition and as the app's watch pair {startPosition, -1}. Otherwise
                    // a video_not_exist toast shows. Exceptions here are swallowed.
                    if (startPosition < videoRecyclerViewAdapter.getData().size()&&!TextUtils.isEmpty(videoRecyclerViewAdapter.getData().get(startPosition).getPlayUrl())) {
                        bundle.putString("item_id", videoRecyclerViewAdapter.getData().get(startPosition).getObjectId());
                        bundle.putString("item_name", "StartVideo");
                        App.getApplication().getmFirebaseAnalytics().logEvent("start_video", bundle);
                        mIjkSrartPosition = startPosition;
                        App.getApplication().videoWatchPosition = new int[]{startPosition, -1};
                    }else {
                        MixToast(getResources().getString(R.string.video_not_exist));
                    }
                } catch (Exception e) {
                }
            }
        });
        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int nowTime, String videaId, IjkVideoView ijkVideoView, int startPosition, int currentPosition, int currTime) {
                // Stores the reported total play seconds for the video ID, then passes the
                // positions and current time to VideoWatch for watch-time statistics.
                CurrTimeMapUtils.instance().putCurrTime(videaId, nowTime);
                KLog.logD("getCurrTime", "播放视频ID：" + videaId + "当前总播放时长：" + nowTime + "秒");
                //统计观看时长
                VideoWatch.instance().onReleaseWatch(startPosition, currentPosition, currTime, videoRecyclerViewAdapter);
            }
        });
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(IjkVideoView ijkVideoView, int position) {

            }
        });

        rvYoutubeVideos.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row leaving the window stops its player unless that player is fullscreen.
                IjkVideoView videoView = view.findViewById(R.id.video_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
                // The row's ad container is emptied when it leaves the window.
                LinearLayout linearLayout = view.findViewById(R.id.ll_adview);
                if (linearLayout != null){
                    linearLayout.removeAllViews();
                }

            }
        });
        rvYoutubeVideos.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Every recycled row stops whichever player VideoViewManager reports as current,
                // which may belong to a different row.
                stopVideo();

            }
        });
        rvYoutubeVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The visible range is captured on each scroll state change. visibleCount is last
            // minus first, so positions 4 to 6 give 2, and autoPlayVideo then checks children 0, 1
            // and 2.
            int firstVisibleItem = 0, lastVisibleItem = 0;
            int visibleCount = 0;
            boolean stopFlag = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
                // Auto-play is only tried once scrolling has come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Picks the first attached child whose player is fully visible. A different URL stops
            // the current player first, while the same URL keeps playing. Any pending 3301 message
            // is dropped and a new one is posted 500 ms later, so when scrolling stops several
            // times in quick succession only the last choice starts.
            private void autoPlayVideo(RecyclerView recyclerView) {
                stopFlag = false;
                time = System.currentTimeMillis();
                KLog.logE("limit", "autoPlayVideo");
                for (int i = 0; i <= visibleCount; i++) {
                    // The pass ends early if the handler was cleared or the activity is gone or
                    // finishing.
                    if (handler == null || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // getChildAt counts laid-out child views, not adapter positions. A missing
                    // child is skipped.
                    if (recyclerView == null || recyclerView.getChildAt(i) == null) {
                        continue;
                    }
                    if (stopFlag) {
                        return;
                    }
                    try {
                        IjkVideoView videoView = recyclerView.getChildAt(i).findViewById(R.id.video_player);
                        if (videoView != null) {
                            Rect rect = new Rect();
                            videoView.getLocalVisibleRect(rect);
                            int videoHeight = videoView.getHeight();
                            // getLocalVisibleRect must match the whole player. For a 600-pixel
                            // player, a rect of 0 to 600 passes, while 0 to 450 or 150 to 600
                            // means it is clipped and the loop moves on.
                            if (rect.top == 0 && rect.bottom == videoHeight) {
                                if (videoView.getVisibility() != View.GONE) {
                                    //相同地址不停止播放
                                    if (!videoView.isSameUrl(VideoViewManager.instance().getCurrentVideoPlayer())) {
                                        KLog.logE("limit", "stop:" + (System.currentTimeMillis() - time));
                                        stopVideo();
                                    }
                                    if (stopFlag) {
                                        return;
                                    }
                                    // stopFlag records that a candidate was chosen during this
                                    // pass.
                                    stopFlag = true;
                                    if (handler != null) {
                                        if (handler.hasMessages(3301)) {
                                            handler.removeMessages(3301);
                                        }
                                        KLog.logE("limit", "start:" + (System.currentTimeMillis() - time));
                                        // The player's tag is cast to an int adapter position. A
                                        // missing or different tag throws, and the catch below
                                        // logs it.
                                        playIndex = (int) videoView.getTag();
                                        handler.sendEmptyMessageDelayed(3301, 500);
                                    }
                                }
                                // Returns after the first fully visible row even when its player
                                // is GONE, so later rows are not tried in that pass.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        KLog.logE("autoPlayVideo", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Timestamp of the latest autoPlayVideo call, used only to log elapsed milliseconds at the
     * stop, start and play steps.
     */
    long time = 0;


    /**
     * 跳转评论详情
     */
    private void onComment(BaseQuickAdapter adapter, int position) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
        // The row's container is kept here and the row's player is stored on the application
        // object. onActivityResult later re-adds that player to this container.
        playerContainer = (FrameLayout) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));
        Video video = videoRecyclerViewAdapter.getData().get(position);
        // Copies the row into a CommentDetailsBean for CommentActivity. Counts are sent as strings
        // and the current playing state as 1 or 0.
        CommentDetailsBean bean = new CommentDetailsBean();
        bean.setObjectId(video.getObjectId());
        bean.setVideoId(video.getVideoId());
        bean.setDuration(video.getDuration());
        bean.setMyClaps(String.valueOf(video.getMyClaps()));
        bean.setMyComments(String.valueOf(video.getMyComments()));
        bean.setMyShares(String.valueOf(video.getMyShares()));
        bean.setThumbnailUrl(video.getThumbnailUrl());
        bean.setTitle(video.getTitle());
        bean.setThumbImage(video.getThumbnailUrl());
        bean.setAccount(0);
        bean.setType(video.getType());
        bean.setPlayUrl(video.getPlayUrl());
        bean.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
        bean.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
        bean.setPosition(position);
        bean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        bean.setUid(video.getUid());
        bean.setTag(video.getTag());
        // The player is hidden and its playing state saved before leaving. Only type 1 videos set
        // mSkipToDetail, which stops setUserVisibleHint from halting playback while away.
        App.getApplication().getmIjkVideoView().setVisibility(View.INVISIBLE);
        IsPlaying = App.getApplication().getmIjkVideoView().isPlaying();
        mPosition = position;
        if (video.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", bean);
        // Request code 1000 is answered in onActivityResult, where result code 1001 carries the
        // updated counts.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onToTags(String tags) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        // After the sign-in check, opens TagsActivity with the tapped tag text.
        Intent intent = new Intent(getActivity(), TagsActivity.class);
        intent.putExtra("Tags", tags);
        startActivity(intent);
    }

    public void onCommentCallback(int position, int commentCall) {
        // This and the next two callbacks apply counts returned by the comment screen to the row
        // at the given position.
        videoRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, commentCall);
    }

    public void onClapCallback(int position, int clapCall) {
        videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, clapCall);
    }

    public void onShareCallback(int position, int shareCall) {
        videoRecyclerViewAdapter.notifyItemShare(position, shareCall);
    }

    private void stopVideo() {
        // Stops the player that VideoViewManager tracks as current, whichever row owns it. Does
        // nothing when there is none.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }


    private void getFocus() {
        // The fragment view must be focusable and focused for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of back is handled, and it is consumed even when no player is
                // fullscreen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBack() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            return;
        }
        // Leaves fullscreen if the current player is in it; otherwise nothing changes.
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        }
    }

    @Subscribe()
    public void onEventMainThread(MainVideoRefreshEvent event) {
        // Clears the list and sets isFirst again, so the next time the page becomes visible it
        // scrolls to the top and refreshes.
        videoRecyclerViewAdapter.setNewData(new ArrayList<Video>());
        isFirst = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result goes to Facebook's CallbackManager first, so its share callbacks can
            // run. The request code then picks the comment, share or report handling. Any
            // exception, such as missing extras or a stale position, is logged and the rest is
            // skipped.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1000 && resultCode == 1001) {
                // The comment screen returns the row position and the new clap, comment and share
                // counts as strings. For type "1" videos the player is also put back into the
                // saved container.
                CommentCallBackBean bean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                Video videoId = (Video) videoRecyclerViewAdapter.getData().get(bean.getPosition());
                if (bean.getPosition() >= 0) {
                    if (bean.getVideoType().equals("1")) {
                        mSkipToDetail = false;
                        addPlayerFormParent();
                    }
                }
                onClapCallback(bean.getPosition(), NumberFormatUtils.parseInt(bean.getClapCall()));
                onCommentCallback(bean.getPosition(), NumberFormatUtils.parseInt(bean.getCommentCall()));
                // The share count is only applied when it differs from the row's current myShares
                // as text; for example, "5" against 5 skips the update.
                if (!TextUtils.equals(bean.getShareCall(), String.valueOf(videoId.getMyShares()))) {
                    onShareCallback(bean.getPosition(), NumberFormatUtils.parseInt(bean.getShareCall()));
                }
            } else if (requestCode == ShareUtils.REQUEST_SHARE) {
                // The share flow has returned. The saved mObjectId, mPosition and mType identify
                // the shared row for SharePresenter.
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
            } else if (requestCode == 2001) {
                if (data != null) {
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            int position = data.getIntExtra("position", -1);
                            // The returned position is checked against the current list size
                            // before the row is marked as reported.
                            if (position > -1 && position < videoRecyclerViewAdapter.getData().size()) {
                                videoRecyclerViewAdapter.reportSucessNotify(position);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            KLog.logE(TAG, "onActivityResult: " + String.valueOf(e));
        }
    }

    private void onShare(BaseQuickAdapter adapter, int position) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
        // After the sign-in check, the row's ID, position and type are saved into fields. The
        // share result arrives later, in onActivityResult or the Facebook callback, and reads them
        // from there.
        String videaId = videoRecyclerViewAdapter.getData().get(position).objectId;
        String videoTitle = videoRecyclerViewAdapter.getData().get(position).getTitle();
        int type = videoRecyclerViewAdapter.getData().get(position).getType();
        mObjectId = videaId;
        mPosition = position;
        mType = type;
        ShareDialogFragment df = new ShareDialogFragment(getActivity(), this, videaId, videoTitle, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String playUrl, String videoTitle) {
                // A new CallbackManager is created for each Facebook share and registered with a
                // ShareDialog opened from this fragment. Only success reports the share through
                // SharePresenter; cancel and error do nothing.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(VideoFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), VideoFragment.this.videoRecyclerViewAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                // The shared link is the play URL given by the share dialog, titled with the video
                // title.
                ShareLinkContent linkContent =
                        new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(playUrl))
                                .setContentTitle(videoTitle).build();
                shareDialog.show(linkContent);
            }
        });
        df.show(getActivity().getSupportFragmentManager(), "DF");
    }

    //设置视频播放器
    private void addPlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {
            // The shared player is detached from its current parent before being added to
            // playerContainer, because Android rejects adding a view that already has a parent. A
            // null playerContainer fails the instanceof test, so nothing is added.
            removePlayerFormParent();
            if (playerContainer instanceof FrameLayout) {
                playerContainer.addView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    //删除播放器
    private void removePlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {
            // A null parent fails the instanceof test, so a player that is already detached is
            // left alone.
            FrameLayout parent = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            if (parent instanceof FrameLayout) {
                parent.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    private void onUUIDAuth() {
        view_loding_error.setVisibility(View.GONE);
        // Shows the loading state and asks loginPresenter for a guest token. The result arrives in
        // loginNext or loginError.
        view_loading.setVisibility(View.VISIBLE);
        view_content_empty.setVisibility(View.GONE);
        loginPresenter.login((RxAppCompatActivity) getActivity(), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }

    @Override
    public void loginNext(HttpResult<TokenBean> result) {
        if (result != null) {
            // Status 0 loads page 1. Any other status shows the error view with its retry button.
            // A null result changes nothing, so the loading view stays.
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
    public void loginError(String errorMsg) {
        if (errorMsg != null) {
            KLog.logE("okhttp", "游客权限获取失败 error is = " + errorMsg);
        }
        // Shows the error view whether or not a message was given.
        view_loding_error.setVisibility(View.VISIBLE);
        view_loading.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);

    }

    @Override
    public void autoRefresh(long delayMillis) {
        // Scrolls to the top and asks the refresh layout to refresh after delayMillis. Its refresh
        // callback then reloads through initData. The null checks cover calls made before the view
        // exists.
        if (rvYoutubeVideos != null) {
            rvYoutubeVideos.scrollToPosition(0);
        }
        if (easyLayout != null) {
            easyLayout.autoRefresh(delayMillis);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter's callbacks so it no longer reaches this fragment's listeners once
        // the view is gone, then releases the login presenter.
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(null);
        videoRecyclerViewAdapter.setOnVideoStartListener(null);
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(null);
        videoRecyclerViewAdapter.setOnReportClickListener(null);
        videoRecyclerViewAdapter.setOnClapClickListener(null);
        videoRecyclerViewAdapter.setOnCurrTimeListener(null);
        videoRecyclerViewAdapter.setImgExpandClickListener(null);
        videoRecyclerViewAdapter.setOnTags(null);
        if (loginPresenter != null) {
            loginPresenter.onDestory();
            loginPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter only if onDestroyView has not already done so. Setting it to null
        // keeps it from being released twice.
        if (loginPresenter != null) {
            loginPresenter.onDestory();
            loginPresenter = null;
        }
    }

}
