/*
 * Shows a paged, pull-to-refresh feed of videos and starts playback of the video the user scrolls
 * to. initView wires the adapter and refresh layout. initData then either asks LoginPresenter for
 * a guest token, whose loginNext continues into loadVideoList, or loads the first page directly.
 * Each page passes through setAdapterData, which registers the playback, detach and scroll
 * listeners again. When scrolling stops, the first fully visible player is started 500 ms later
 * through the inherited handler and the playIndex field. Comment, report, clap, tag and share
 * actions post NeedLoginEvent unless signed in; their screens report back through
 * onActivityResult, keyed by request code.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for LoginPresenter through IloginView, so guest-token results arrive in
 * loginNext and loginError. As OnTags, it receives tag clicks from the adapter.
 */
public class ForYouFragment extends BaseFragment implements OnTags, IloginView {
    private static final String TAG = "ForYouFragment";
    /**
     * Next page to request. loadVideoList resets it to 1 on a refresh and post-increments it per
     * request, so after the first page it holds 2.
     */
    int pageNumber = 1;
    /**
     * Items asked for per page. It does not decide whether more pages are loaded: only an empty
     * page turns load-more off.
     */
    int pageSize = 20;
    @BindView(R.id.rvYoutubeVideos)
    RecyclerView rvYoutubeVideos;
    @BindView(R.id.easyLayout)
    EasyRefreshLayout easyLayout;
    @BindView(R.id.im_popovers)
    FreeView im_popovers;
    // Object id, position and type of the video being shared
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * Analytics parameters, reused for every start_video event. Each start overwrites the item_id
     * and item_name keys.
     */
    Bundle bundle = new Bundle();
    // Container the player is put back into after returning from the comment screen
    FrameLayout playerContainer = null;
    // Facebook share callback
    CallbackManager callbackManager = null;
    /**
     * Gates the refresh triggered by MainVideoRefreshEvent. The handler clears it after one
     * refresh, and later events are ignored until it is true again.
     */
    public static Boolean isRepeatRequest = true;

    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    // Empty view states of the list
    View view_loding_error, view_loading, view_content_empty, rl_main_empty;
    /**
     * Retry button inside the empty view. It runs initData again.
     */
    AppCompatButton bt_refresh;
    /**
     * Inflated once in initView and handed to the adapter. Its child views show the loading, error
     * and empty states that the load callbacks toggle.
     */
    View emptyView;
    /**
     * Vertical manager that the scroll listener queries for the first and last visible positions.
     */
    private LinearLayoutManager layoutManager = null;
    private android.support.v7.widget.SimpleItemAnimator simpleItemAnimator = null;
    /**
     * Adapter position of the last video whose start was accepted, or -1 before any start.
     */
    private int mIjkSrartPosition = -1;
    /**
     * Kept so a later setAdapterData can remove the previous instance before adding a new one.
     * Otherwise each page load would stack another detach listener.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = null;
    /**
     * Kept for the same reason as childAttachListener. Each scroll-stop would otherwise run one
     * autoPlayVideo per page ever loaded.
     */
    private RecyclerView.OnScrollListener autoPlayScrollListener = null;

    /**
     * Created at field setup with this fragment as its view. onDestroyView or onDetach destroys it
     * and sets it to null.
     */
    LoginPresenter loginPresenter = new LoginPresenter(this);

    /**
     * Mirrors the last setUserVisibleHint value. Read when deciding whether to stop playback on
     * hide.
     */
    protected boolean isVisible;

    @Override
    protected int getLayoutId() {
        // Layout holding rvYoutubeVideos, easyLayout and im_popovers, which the BindView fields
        // bind to.
        return R.layout.foryou_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // The handler must exist before any list data arrives, because the scroll listener posts
        // the delayed start to it.
        initHandler();
        //Empty Layout
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // adapter
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, (RxAppCompatActivity) getActivity(), "foryou");
        // The adapter shows emptyView in place of rows while its data list is empty, so the
        // loading and error states display inside the list.
        videoRecyclerViewAdapter.setEmptyView(emptyView);
        // Order matters: initEnvent sets the layout manager that the scroll listener reads,
        // initEasy registers the refresh callbacks, and initData then starts the first load.
        initEnvent();
        initEasy();
        initData();
    }
    /**
     * Position of the player the delayed 3301 message will start. autoPlayVideo writes it and
     * handleMessage reads it.
     */
    private int playIndex = 0;
    private void initHandler() {
        // Bound to the main looper, so the delayed start touches views on the UI thread.
        handler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Stops late messages if the inherited handler field has been cleared.
                if (handler == null) return;
                switch (msg.what) {
                    // Delayed start of the fully visible video
                    case 3301:
                        // Guards against the list having shrunk, for example after a refresh,
                        // between posting the message and handling it.
                        if (playIndex < videoRecyclerViewAdapter.getData().size()) {
                            KLog.logI("limit", "play:" + playIndex);
                            // Returns null when the row at playIndex is not laid out, and the null
                            // check below then skips the start.
                            IjkVideoView playerView = (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rvYoutubeVideos, playIndex, R.id.video_player);
                            if (playerView != null) {
                                playerView.start();
                            }
                        }
                        break;
                }
            }
        };
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent spaceEvent) {
        // Refreshes only once per flag set, and only while the host activity is alive. Scrolling
        // to 0 first makes the refresh header visible.
        if (isRepeatRequest && getActivity() != null && !getActivity().isFinishing()) {
            rvYoutubeVideos.scrollToPosition(0);
            easyLayout.autoRefresh();
            isRepeatRequest = false;
        }

    }

    private void initEasy() {
        // Inflated with easyLayout as parent but attachToRoot false, so the header gets layout
        // params without being added twice.
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more stays off until a successful refresh turns it on, so an empty or failed first
        // load cannot trigger page loads.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Appends the next page using the current pageNumber.
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh can fire after the activity is finishing. Skipping it avoids inflating
                // and requesting for a dead screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (easyLayout != null) {
                    // Turns load-more back on, because an earlier empty page may have set it to
                    // NONE.
                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (android.support.v7.widget.SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // Without change animations, notifyItemChanged calls for clap, comment and share counts
        // rebind the row in place instead of cross-fading it.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(videoRecyclerViewAdapter);
        // Tag clicks inside rows are delivered to onToTags.
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_comment:
                    // Tapping the row body and the comment button both open the comment screen.
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        // Playback is stopped before the share dialog opens, so audio does not
                        // continue behind it.
                        stopVideo();
                        onShare(adapter, position);
                        break;
                    default:
                        break;
                }
            }
        });
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int count, int position) {
                // Signed-out users get a login prompt through the event bus, and the clap count in
                // the row is left unchanged.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                } else {
                    // Updates the row at this position with the count the adapter reported.
                    videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, count);
                }
            }
        });
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);
        //Report
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(final Video v, final int position) {
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                } else {
                    // Builds the report dialog from the video's favoriteType, which saveVideo
                    // flips between 0 and 1. This lets the dialog reflect the saved state.
                    ReportDFragment reportDFragment = new ReportDFragment(1, v.getFavoriteType());
                    reportDFragment.show(getActivity().getSupportFragmentManager(), "DF");
                    reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                        @Override
                        public void onReport(int id) {
                            // Playback stops before the report screen opens. Request code 2001
                            // routes its result to the report branch of onActivityResult.
                            stopVideo();
                            Intent intent = new Intent(getActivity(), ReportActivity.class);
                            intent.putExtra("ObjId", v.getObjectId());
                            // The position is returned by the report screen so onActivityResult
                            // can update the same row.
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 2001);
                        }
                    });
                    reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                        @Override
                        public void onBlock() {
                            // The block option calls saveVideo, which toggles the saved state
                            // rather than removing the row.
                            saveVideo(v);
                        }
                    });
                    reportDFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                        @Override
                        public void share() {
                            stopVideo();
                            // Shares from the report menu go through the same onShare path and
                            // sign-in check as the row button.
                            onShare(videoRecyclerViewAdapter, position);
                        }
                    });
                }
            }
        });
        //Empty Layout Refresh
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error runs the full initData path, so a missing guest token is
                // fetched again first.
                initData();
            }
        });
    }

    /**
     * Toggles the saved state of the video.
     */
    private void saveVideo(Video video) {
        // The model is changed only after the server answers with status 0, so the local
        // favoriteType tracks the server. For example, 0 becomes 1 with a "Saved" toast.
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus() == 0) {
                            if (video.getFavoriteType() == 0) {
                                video.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                video.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            // A non-zero status is passed to MsgUtils with the server's message,
                            // and favoriteType is left unchanged.
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Only failure code 102 shows the check-network message; other failures
                        // are silent here.
                        if (i == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    /**
     * Held in a field so onDestroyView can clear the adapter's reference by setting it to null.
     */
    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String imgUrl, Rect rect) {
            // An empty image URL opens nothing.
            if (!TextUtils.isEmpty(imgUrl)) {
                toImgExpand(imgUrl);
            }

        }
    };


    private void toImgExpand(String imgUrl) {
        // Stops the current player first, so the full-screen picture dialog does not play over a
        // running video.
        stopVideo();
        OpenPictureDFragment openPictureDFragment = new OpenPictureDFragment();
        openPictureDFragment.init(imgUrl);
        openPictureDFragment.show(getActivity().getSupportFragmentManager(), "DF");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests focus each time the fragment resumes, so the back key listener in getFocus
        // receives key events.
        getFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the branches, because onResume, onPause and the hide path read visibility
        // state.
        isVisible = isVisibleToUser;
        if (isVisible) {
            setCurrentScreen();
        } else {
            //Stop Video
            if (mSkipToDetail == null || !mSkipToDetail) {
                stopVideo();
            }

        }
        // Tabs in a pager are resumed while hidden. This runs the resume work, including getFocus,
        // when the tab becomes visible, and the pause work when it is hidden.
        if (isVisible && isResumed()) {
            onResume();
        } else if (!isVisible) {
            onPause();
        }

    }

    @Override
    public void setCurrentScreen() {
        // Reports this fragment's simple class name as both screen name and class to Firebase
        // Analytics.
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a login or token, fetch a guest token first
        if (!AuthUtil.getIsSign() && TextUtils.isEmpty(OAuthStatic.token)) {
            // Asks for a guest token. loginNext then loads the list on success, and loginNext or
            // loginError shows the error view on failure.
            onUUIDAuth();
        } else {
            loadVideoList(false);
        }
    }

    private void loadVideoList(final Boolean isLoadMore) {
        // Any playing video is stopped before rows are replaced or appended.
        stopVideo();
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        // Shows the spinner in the empty view. It is only visible while the adapter has no rows,
        // so page loads do not cover the list.
        view_loading.setVisibility(View.VISIBLE);
        // isLoadMore true appends the next page. false starts again from page 1 and replaces the
        // list.
        if (!isLoadMore) {
            // Example: a refresh sets pageNumber to 1 and the call sends 1, leaving 2. The next
            // load-more sends 2, leaving 3.
            pageNumber = 1;
        }
        String countryCode = CountryCodeUilts.getCountryCode((Activity) mContext);
        // The country code and the remote-config long for KEY_RECOMM_CON are sent with every page
        // request.
        Api.instance().newGetVideos(pageNumber++, pageSize, countryCode, 1, FireBaseConfig.getInstance()
                .getLongValue(FireBaseConfig.KEY_RECOMM_CON))
                .compose(this.<HttpResult<ListReuslt>>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {
                    @Override
                    public void onSuccess(HttpResult<ListReuslt> listReusltHttpResult) {
                        if (listReusltHttpResult.getStatus() == 0) {
                            // A page with at least one item keeps load-more on. An empty or null
                            // page marks the end: load-more is switched off and any pending
                            // load-more spinner is closed.
                            if (listReusltHttpResult.getData().getContent() != null && listReusltHttpResult.getData().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }

                            // Each branch closes its own indicator, the footer for load-more or
                            // the header for a refresh, before the data is applied.
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, listReusltHttpResult.getData().getContent());
                            } else {
                                easyLayout.refreshComplete();
                                // On a refresh with no items, only the empty message stays
                                // visible. setAdapterData then clears the rows, so the empty view
                                // shows.
                                if (listReusltHttpResult.getData().getContent() == null || listReusltHttpResult.getData().getContent().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, listReusltHttpResult.getData().getContent());

                            }
                        } else if (listReusltHttpResult.getStatus() == MsgUtils.INVALID_AUTHORIZATION) {
                            // This log text is sent with the server message under the okhttp tag.
                            KLog.logE("okhttp", "\u8bf7\u6c42\u9996\u9875\u5217\u8868\u6570\u636etoken\u8fc7\u671f  error is = " + listReusltHttpResult.getMsg());
                            // Token expired: clear the session, fetch a guest token and open the login screen
                            OAuthStatic.token = null;
                            OAuthStatic.user = null;
                            // Local stored users and the saved token are cleared as well as the
                            // in-memory static copies, so a restart does not reuse the expired
                            // session.
                            SimpleDAOHelper.delAllUser();
                            SimpleDAOHelper.putToken(null);
                            onUUIDAuth();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // CLEAR_TASK with NEW_TASK replaces the whole task, so the login
                            // screen becomes its only activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Any other non-zero status goes through the same failure path as a
                            // network error, with the HTTP error type and the server message.
                            onFailure(ERROR_TYPE_HTTP, listReusltHttpResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        KLog.logE("okhttp", "\u8bf7\u6c42\u9996\u9875\u5217\u8868\u6570\u636e error is = " + s);
                        if (isLoadMore) {
                            // Undoes the post-increment from the request. A failed load-more of
                            // page 3 leaves pageNumber at 3, so the retry asks for the same page.
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            // A failed refresh shows the error state with the retry button. A
                            // failed load-more keeps the existing rows and only closes the footer.
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        if (i == 102) {
                            // Code 102 shows the check-network text; any other failure passes its
                            // message to MsgUtils.
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(s);
                        }

                    }
                });
    }

    private void setAdapterData(Boolean isLoadMore, List<Video> list) {
        if (isLoadMore) {
            // Load-more appends. A refresh replaces the whole list, which also resets row
            // positions used by playIndex and mPosition.
            videoRecyclerViewAdapter.addData(list);
        } else {
            videoRecyclerViewAdapter.setNewData(list);
        }
        // Runs after every page, so the player listeners and scroll listeners below are registered
        // again each time.
        initListViewEnvent(isLoadMore);

    }

    private void initListViewEnvent(Boolean isLoadMore) {
        if (!isLoadMore) {
            if (!isVisible) {
            }
        }
        // Each setter replaces the adapter's previous listener, so repeated calls keep one of
        // each. Start errors and play-outs are handled with empty bodies.
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView ijkPlayerView, final int position) {
                try {
                    // A start is logged only for an in-range position whose video has a non-empty
                    // play URL. Otherwise the video-not-exist message is shown.
                    if (position < videoRecyclerViewAdapter.getData().size() && !TextUtils.isEmpty(videoRecyclerViewAdapter.getData().get(position).getPlayUrl())) {
                        bundle.putString("item_id", videoRecyclerViewAdapter.getData().get(position).getObjectId());
                        bundle.putString("item_name", "StartVideo");
                        App.getApplication().getmFirebaseAnalytics().logEvent("start_video", bundle);

                        mIjkSrartPosition = position;
                        // Publishes the playing row app-wide as a two-element array. The second
                        // element is -1 for this screen.
                        App.getApplication().videoWatchPosition = new int[]{position, -1};
                    } else {
                        MixToast(getResources().getString(R.string.video_not_exist));
                    }
                } catch (Exception e) {
                }

            }
        });
        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int playCurrTime, String videoId, IjkVideoView ijkVideoView, int watchStart, int watchDuration, int watchEnd) {

                // Saves the current play time per video id. Each call for the same video
                // overwrites the previous value.
                CurrTimeMapUtils.instance().putCurrTime(videoId, playCurrTime);
                KLog.logD("getCurrTime", "\u64ad\u653e\u89c6\u9891ID\uff1a" + videoId + "\u5f53\u524d\u603b\u64ad\u653e\u65f6\u957f\uff1a" + playCurrTime + "\u79d2");

                // Forwards the start, duration and end of the watched span, along with the
                // adapter, to VideoWatch.
                VideoWatch.instance().onReleaseWatch(watchStart, watchDuration, watchEnd, videoRecyclerViewAdapter);
            }
        });

        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(IjkVideoView ijkPlayerView, int position) {

            }
        });

        // Stop playback of items scrolled out of the window
        if (childAttachListener != null) {
            // Removing the previous instance keeps exactly one detach listener, however many pages
            // have loaded.
            rvYoutubeVideos.removeOnChildAttachStateChangeListener(childAttachListener);
        }
        childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                IjkVideoView jzVideoPlayer = view.findViewById(R.id.video_player);

                // A player leaving the window is stopped unless it is full screen, since the
                // full-screen player must keep playing.
                if (jzVideoPlayer != null && !jzVideoPlayer.isFullScreen()) {
                    jzVideoPlayer.stopPlayback();
                } else {
                    // Rows without a player, and full-screen ones, have their ad container emptied
                    // when they leave the window.
                    if (view.findViewById(R.id.ll_adview) != null) {
                        LinearLayout llAdview = view.findViewById(R.id.ll_adview);
                        if (null != llAdview) {
                            llAdview.removeAllViews();
                        }

                    }
                }
            }
        };
        // Scroll listener below: the field is reassigned inside the call, so the next page load
        // can remove this instance.
        rvYoutubeVideos.addOnChildAttachStateChangeListener(childAttachListener);
        // Auto-play the first fully visible video once scrolling stops
        if (autoPlayScrollListener != null) rvYoutubeVideos.removeOnScrollListener(autoPlayScrollListener);
        rvYoutubeVideos.addOnScrollListener(autoPlayScrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;
            boolean stopFlag = false;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are read on every state change, but only the idle state uses them.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // This is one less than the number of visible rows. With first 4 and last 6 it
                // gives 2, and the loop checks children 0 to 2.
                visibleCount = lastVisibleItem - firstVisibleItem;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void autoPlayVideo(RecyclerView recyclerView) {
                // Reset for each scroll-stop. It ends the loop once one player has been chosen.
                stopFlag = false;
                for (int i = 0; i <= visibleCount; i++) {
                    // Leaves if the fragment has lost its handler or its activity is finishing,
                    // because the start is posted to that handler.
                    if (handler == null
                            || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (recyclerView != null && recyclerView.getChildAt(i) != null) {
                        if (stopFlag) {
                            return;
                        }
                        try {
                            // getChildAt indexes the children on screen, not adapter positions, so
                            // i counts from the topmost visible row.
                            IjkVideoView playerView = recyclerView.getChildAt(i).findViewById(R.id.video_player);
                            if (playerView != null) {
                                Rect playerRect = new Rect();
                                playerView.getLocalVisibleRect(playerRect);
                                int videoHeight = playerView.getHeight();
                                // Only a player that is fully visible is started
                                if (playerRect.top == 0 && playerRect.bottom == videoHeight) {
                                    if (playerView.getVisibility() != View.GONE) {
                                        // A different video is stopped first. If the chosen player
                                        // already shows the current player's URL, that player is
                                        // left running.
                                        if (!playerView.isSameUrl(VideoViewManager.instance().getCurrentVideoPlayer())) {
                                            stopVideo();
                                        }
                                        stopFlag = true;
                                        if (handler != null) {
                                            // Removing any pending 3301 means only the latest
                                            // scroll-stop starts a video 500 ms later. Quick
                                            // flings in a row do not start several.
                                            if (handler.hasMessages(3301)) {
                                                handler.removeMessages(3301);
                                            }
                                            // The tag is cast to int and used by the 3301 handler
                                            // as an adapter position.
                                            playIndex = (int) playerView.getTag();
                                            handler.sendEmptyMessageDelayed(3301, 500);
                                        }
                                    }
                                    // Breaks after the first fully visible player, whether or not
                                    // it was visible, so later rows are not checked.
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            KLog.logE("autoPlayVideo", ex.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the comment screen for the video at the given position.
     */
    private void onComment(BaseQuickAdapter adapter, int position) {

        // Signed-out users get the login prompt instead of the comment screen.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
        } else {
            VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
            // Both the row's container and its player are saved. addPlayerFormParent can later put
            // the same player view back into the same container.
            playerContainer = (FrameLayout) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
            // The row's player is stored on the application object for the comment screen to use.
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
            // Thumbnail sizes are passed as plain decimal strings, so toPlainString avoids
            // exponent notation.
            commentDetailsBean.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
            commentDetailsBean.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
            commentDetailsBean.setPosition(position);
            // Records whether the row's player was playing when the comment screen opened.
            commentDetailsBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
            commentDetailsBean.setUid(video.getUid());
            commentDetailsBean.setTag(video.getTag());
            // The player is hidden rather than stopped, and IsPlaying keeps its state for when it
            // returns.
            App.getApplication().getmIjkVideoView().setVisibility(View.INVISIBLE);
            IsPlaying = App.getApplication().getmIjkVideoView().isPlaying();
            mPosition = position;
            if (video.getType() == 1) {
                // Only type 1 videos set this flag. It keeps setUserVisibleHint(false) from
                // stopping the player while the comment screen uses it.
                mSkipToDetail = true;
            }
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("CommentDetailsBean", commentDetailsBean);
            // Request code 1000 sends the result to the comment branch of onActivityResult, which
            // expects result code 1001.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onToTags(String tags) {
        // Tag browsing also requires sign-in.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
        } else {
            Intent intent = new Intent(getActivity(), TagsActivity.class);
            intent.putExtra("Tags", tags);
            startActivity(intent);
        }
    }

    public void onCommentCallback(int position, int count) {
        // The counts below come from the comment screen's result and are applied to the row at the
        // same position.
        videoRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, count);
    }

    public void onClapCallback(int position, int count) {
        videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, count);
    }

    public void onShareCallback(int position, int count) {
        // Unlike the clap and comment updates, this one does not take the RecyclerView.
        videoRecyclerViewAdapter.notifyItemShare(position, count);
    }

    private void stopVideo() {
        // Stops whichever player VideoViewManager currently tracks, whether or not it belongs to
        // this list. Nothing happens if there is none.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null)
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
    }


    /**
     * Takes focus so the back key can leave full screen playback.
     */
    private void getFocus() {
        // A view must be focusable in touch mode to take focus in touch mode and so receive key
        // events through this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the key release only, and consumes the back key whether or not a player
                // is in full screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBack() {

        if (VideoViewManager.instance().getCurrentVideoPlayer() == null)
            return;
        // Back only leaves full screen. Playback keeps going and the fragment stays.
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Facebook share results arrive here because the ShareDialog was built with this
            // fragment, and this call hands them to the registered callback.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1000 && resultCode == 1001) {
                // Result of the comment screen
                CommentCallBackBean commentRefreshBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                Video video = videoRecyclerViewAdapter.getData().get(commentRefreshBean.getPosition());
                // Returning from a type 1 video clears the skip flag and puts the shared player
                // back into its row.
                if (commentRefreshBean.getPosition() >= 0 && commentRefreshBean.getVideoType().equals("1")) {
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }
                // Counts are parsed from strings and applied to the row the comment screen was
                // opened for.
                onClapCallback(commentRefreshBean.getPosition(), NumberFormatUtils.parseInt(commentRefreshBean.getClapCall()));
                onCommentCallback(commentRefreshBean.getPosition(), NumberFormatUtils.parseInt(commentRefreshBean.getCommentCall()));
                // The share count is refreshed only when it changed. With myShares 5, a returned
                // "6" updates the row to 6, while "5" does nothing.
                if (!TextUtils.equals(commentRefreshBean.getShareCall(), String.valueOf(video.getMyShares()))) {
                    onShareCallback(commentRefreshBean.getPosition(), NumberFormatUtils.parseInt(commentRefreshBean.getShareCall()));
                }
            } else if (requestCode == ShareUtils.REQUEST_SHARE) {
                // A share finished through ShareUtils is reported with the item saved by onShare.
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
            } else if (requestCode == 2001 && data != null && resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                // The report screen's position is applied only if it still indexes the current
                // list.
                if (position > -1 && position < videoRecyclerViewAdapter.getData().size()) {
                    videoRecyclerViewAdapter.reportSucessNotify(position);
                }

            }
        } catch (Exception e) {
        }
    }

    private void onShare(BaseQuickAdapter adapter, int position) {
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
        } else {
            VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
            // objectId, title and type are read from the row data. The fields that follow keep
            // them for the Facebook callback and for onActivityResult.
            String objectId = videoRecyclerViewAdapter.getData().get(position).objectId;
            String content = videoRecyclerViewAdapter.getData().get(position).getTitle();
            int type = videoRecyclerViewAdapter.getData().get(position).getType();
            mObjectId = objectId;
            mPosition = position;
            mType = type;
            ShareDialogFragment ShareDialog = new ShareDialogFragment(getActivity(), this, objectId, content, new ShareDialogFragment.OnShareListener() {
                @Override
                public void onFaceBookShare(String shareId, String content) {
                    // A new CallbackManager is created for each Facebook share. onActivityResult
                    // forwards results to whichever one is current.
                    callbackManager = CallbackManager.Factory.create();
                    ShareDialog shareDialog = new ShareDialog(ForYouFragment.this);
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // Uses the fields rather than the local values, so the position and id
                            // report the last item passed to onShare.
                            SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), ForYouFragment.this.videoRecyclerViewAdapter);

                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    });

                    ShareLinkContent content1 = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareId))
                            .setContentTitle(content)
                            .build();
                    shareDialog.show(content1);
                }
            });
            ShareDialog.show(getActivity().getSupportFragmentManager(), "DF");
        }
    }

    /**
     * Puts the player back into its list item container.
     */
    private void addPlayerFormParent() {
        // The player is detached from wherever it is first. Android refuses to add a view that
        // already has a parent.
        removePlayerFormParent();
        // playerContainer is null unless onComment found a container. The instanceof check is
        // false for null, so nothing is added then.
        if (playerContainer instanceof FrameLayout) {
            if (App.getApplication().getmIjkVideoView() != null) {
                playerContainer.addView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    /**
     * Player Remove FormParent
     */
    private void removePlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {
            // The player's current parent is read so the player can be detached before it is moved
            // back into its row.
            final FrameLayout parent = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            if (parent instanceof FrameLayout) {
                parent.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }


    /**
     * Requests a guest token.
     */
    private void onUUIDAuth() {
        // The list is empty at this point, so the empty view's spinner is shown while the guest
        // token is fetched.
        view_loding_error.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        view_content_empty.setVisibility(View.GONE);
        // Requests a guest login with the fixed credentials and TYPE_GUEST. The extra arguments
        // are passed as null.
        loginPresenter.login((RxAppCompatActivity) getActivity(), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }

    @Override
    public void loginNext(HttpResult<TokenBean> tokenBeanHttpResult) {
        if (tokenBeanHttpResult != null) {
            // Status 0 means a guest token was issued, and the first page is loaded. Any other
            // status shows the error view with retry.
            if (tokenBeanHttpResult.getStatus() == 0) {
                KLog.logE("okhttp", "\u83b7\u53d6\u6e38\u5ba2\u6743\u9650 success");
                //Home Page Refresh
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
        // The error text is logged only when present. The error view is shown either way, so the
        // user can retry.
        if (error != null) {
            KLog.logE("okhttp", "\u6e38\u5ba2\u6743\u9650\u83b7\u53d6\u5931\u8d25 error is = " + error);
        }
        view_loding_error.setVisibility(View.VISIBLE);
        view_loading.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);

    }

    @Override
    public void autoRefresh(long time) {
        if (rvYoutubeVideos != null) {
            // Scrolls to the top first, so the refresh header is visible when refreshing starts.
            rvYoutubeVideos.scrollToPosition(0);
        }
        if (easyLayout != null) {
            // Forwards the time argument to the refresh layout's own auto-refresh.
            easyLayout.autoRefresh(time);
        }

    }


    @Override
    public void onDestroyView() {
        // Clears each listener this fragment gave the adapter, so the adapter does not keep
        // calling into a fragment whose views are gone.
        videoRecyclerViewAdapter.setOnVideoStartErrerListener(null);
        videoRecyclerViewAdapter.setOnVideoStartListener(null);
        videoRecyclerViewAdapter.setOnVideoPlayOutListener(null);
        videoRecyclerViewAdapter.setOnReportClickListener(null);
        videoRecyclerViewAdapter.setOnClapClickListener(null);
        videoRecyclerViewAdapter.setOnCurrTimeListener(null);
        videoRecyclerViewAdapter.setImgExpandClickListener(null);
        videoRecyclerViewAdapter.setOnTags(null);
        // The null check lets onDetach run safely after this: the presenter is destroyed at most
        // once.
        if (null != loginPresenter) {
            loginPresenter.onDestory();
            loginPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Destroys the presenter if onDestroyView did not already, for example when the view was
        // never created.
        super.onDetach();

        if (null != loginPresenter) {
            loginPresenter.onDestory();
            loginPresenter = null;
        }
    }

}
