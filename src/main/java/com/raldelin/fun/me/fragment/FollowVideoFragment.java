/*
 * Shows one user's posts as a paged list that can load more pages, fetched with Api.getPageDynamic
 * and rendered by UserCenterVideoAdapter, and handles deleting, commenting, sharing, tag taps and
 * picture enlarging. initView builds the adapter and its empty view, initEnvent wires the list and
 * click handlers, initEasy sets up load-more, and initData starts the first request through
 * loadVideoList. Each finished load resets the adapter's listeners and may autoplay the first row.
 * onComment and onShare save the row's position, id, type and player container in fields, and
 * onActivityResult later uses them to update counts and put the shared player back. setUserInfo
 * must run before initView, because every load reads the user's uid.
 */
package com.raldelin.fun.me.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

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
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.CenterDeleteDFragment;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.me.UserCenterVideoAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing OnTags lets the adapter send tag taps to onToTags.
 */
public class FollowVideoFragment extends BaseFragment implements OnTags {

    @BindView(R.id.rv_youtubeVideos)
    RecyclerView rvYoutubeVideos;
    @BindView(R.id.easyLayout)
    EasyRefreshLayout easyLayout;
    /**
     * Mirrors setUserVisibleHint; the first row autoplays only when this is true on a first-page
     * load.
     */
    protected boolean isVisible;

    /**
     * Static, so it is shared by every instance. onComment sets it for type-1 posts and
     * onActivityResult clears it. While it is true, onPause may leave the player running.
     */
    public static Boolean mSkipToDetail = false;
    /**
     * loadVideoList calls getUid on this without a null check, so it must be set before initView
     * triggers the first load.
     */
    private FollowUserInfo userInfo;
    private UserCenterVideoAdapter userCenterVideoAdapter;

    public void setUserInfo(FollowUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Set as the adapter's empty view; its loading, error and empty subviews are toggled by
     * loadVideoList and onDeleteHttp.
     */
    View emptyView;
    AppCompatButton bt_refresh;
    View view_loding_error;
    View view_loading;
    View view_content_empty;
    View rl_main_empty;
    FreeView im_popovers;

    Button clapItem = null;
    Button CommentItem = null;

    /**
     * This is the next page to request. It is incremented when a request succeeds, not when it is
     * sent. A refresh resets it to 1.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * The id, position and type of the row being shared, saved by onShare and read later by the
     * Facebook callback and onActivityResult.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * The frame of the row opened in comments; addPlayerFormParent puts the shared player back
     * into it when the user returns.
     */
    FrameLayout playerContainer = null;
    /**
     * Created for each Facebook share; onActivityResult forwards results to it so the share
     * callback fires.
     */
    CallbackManager callbackManager = null;
    /**
     * Read by onPause together with mSkipToDetail to decide whether to stop playback.
     */
    public static boolean IsPlaying;
    /**
     * Stays -1 until a row with a non-empty playUrl starts playing; onPause compares it with
     * mPosition.
     */
    private int ijkVideoViewPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_upload_video;
    }

    /**
     * The order matters: emptyView and bt_refresh must exist before initEnvent attaches the
     * refresh listener, and the adapter must exist before it is set on the list. initData runs
     * last and starts the first load.
     */
    @Override
    protected void initView() {
        super.initView();
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // The host activity must be an RxAppCompatActivity, or this cast throws
        // ClassCastException.
        userCenterVideoAdapter = new UserCenterVideoAdapter(R.layout.user_center_item_layout, (RxAppCompatActivity) getActivity());
        userCenterVideoAdapter.setEmptyView(emptyView);
        initEnvent();
        initEasy();
        initData();
    }

    private LinearLayoutManager layoutManager = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    private RecyclerView.OnChildAttachStateChangeListener childDetachListener = null;

    /**
     * Pull-to-refresh is off and load-more starts as NONE; loadVideoList switches load-more on
     * once a page returns records.
     */
    private void initEasy() {
        easyLayout.setEnablePullToRefresh(false);
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // Load-more is switched back on before the first page is reloaded.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // With change animations off, partial updates such as clap counts redraw the row without a
        // crossfade.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(userCenterVideoAdapter);
        userCenterVideoAdapter.setOnTags(this);
        userCenterVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon asks for confirmation first. The comment button and the video
                // body both open comments. Sharing stops the current video before the dialog
                // appears.
                switch (view.getId()) {
                    case R.id.im_delete:
                        showCenterPopup(adapter, position);
                        break;

                    case R.id.bt_comment:
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        stopVideo();
                        onShare(adapter, position);
                        break;
                }
            }
        });
        userCenterVideoAdapter.setOnClapClickListener(new UserCenterVideoAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View myview, int position, int count) {
                userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, count, position);
            }
        });

        userCenterVideoAdapter.setImgExpandClickListener(onImgExpandListener);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * The request is sent only after the user confirms. The position is captured now, when the
     * dialog opens.
     */
    private void showCenterPopup(final BaseQuickAdapter adapter, final int position) {
        final CenterDeleteDFragment centerDeleteDFragment = new CenterDeleteDFragment();
        centerDeleteDFragment.show(getActivity().getSupportFragmentManager(), "DF");
        centerDeleteDFragment.setDeleteListener(new CenterDeleteDFragment.OnDeleteListener() {
            @Override
            public void onDelete() {
                centerDeleteDFragment.dismiss();
                onDeleteHttp(adapter, position);
            }
        });
    }

    UserCenterVideoAdapter.OnImgExpandListener onImgExpandListener = new UserCenterVideoAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String imgUrl, Rect imgRect) {
            // Taps on images with an empty URL do nothing, and the Rect is not used.
            if (!TextUtils.isEmpty(imgUrl)) {
                toImgExpand(imgUrl);
            }
        }
    };

    private void toImgExpand(String imgUrl) {
        // Playback stops so audio does not continue behind the picture dialog.
        stopVideo();
        OpenPictureDFragment openPictureDFragment = new OpenPictureDFragment();
        openPictureDFragment.init(imgUrl);
        openPictureDFragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    /**
     * It shows the loading view, resets to page 1 unless loading more, and asks for pageSize
     * records of userInfo's uid. The subscription is dropped on DESTROY. For example, a first load
     * asks for page 1, a success moves pageNumber to 2, and the next load-more asks for page 2.
     */
    private void loadVideoList(Boolean loadMore) {
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!loadMore) {
            pageNumber = 1;
        }
        Api.instance().getPageDynamic(pageNumber, pageSize, 0, userInfo.getUid())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageDynamic>() {

                    @Override
                    public void onSuccess(HttpResult<PageDynamic> dataResult) {
                        // Only status 0 counts as success; any other status goes to onFailure with
                        // ERROR_TYPE_HTTP.
                        if (dataResult.getStatus() == 0) {
                            pageNumber++;
                            // A non-empty page keeps load-more on, and an empty page turns it off
                            // so scrolling stops asking. For example, page 1 with 20 records gives
                            // COMMON_MODEL, and page 3 with 0 records gives NONE.
                            if (dataResult.getData().getRecords() != null && dataResult.getData().getRecords().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (loadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(loadMore, dataResult.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                // An empty or null first page shows the empty view instead of the
                                // spinner.
                                if (dataResult.getData().getRecords() == null || dataResult.getData().getRecords().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(loadMore, dataResult.getData().getRecords());
                            }
                        } else {
                            onFailure(ERROR_TYPE_HTTP, dataResult.getMsg());
                        }
                    }

                    // A failed load-more only ends the spinner and keeps the list. A failed first
                    // page shows the error view with its refresh button. pageNumber is unchanged,
                    // so a retry asks for the same page.
                    @Override
                    public void onFailure(int errerCode, String msg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + msg);
                        if (loadMore) {
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // Code 102 shows the localized check_network text; every other failure
                        // passes its message to MsgUtils.
                        if (errerCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    /**
     * Load-more appends the records and a first-page load replaces them. Listeners are rewired
     * after each change.
     */
    private void setAdapterData(Boolean loadMore, List<PageDynamic.RecordsBean> records) {
        if (loadMore) {
            userCenterVideoAdapter.addData(records);
        } else {
            userCenterVideoAdapter.setNewData(records);
        }
        initListViewEnvent(loadMore);
    }

    /**
     * It runs after every data change. The posted runnable executes after the next layout pass,
     * when the first child view exists, and plays that row only on a visible first-page load.
     */
    private void initListViewEnvent(Boolean loadMore) {
        if (!loadMore && isVisible) {
            rvYoutubeVideos.post(new Runnable() {
                @Override
                public void run() {
                    View view = rvYoutubeVideos.getChildAt(0);
                    if (view == null) {
                        return;
                    }
                    IjkVideoView video_player = view.findViewById(R.id.video_player);
                    if (video_player == null) {
                        return;
                    }
                    // A player hidden with GONE is not started.
                    if (video_player.getVisibility() != View.GONE) {
                        video_player.start();
                    }
                }
            });
        }

        userCenterVideoAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });

        // A row with an empty playUrl shows a toast; otherwise its position is recorded for
        // onPause. Exceptions such as an out-of-range position are swallowed.
        userCenterVideoAdapter.setOnVideoStartListener(new UserCenterVideoAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView v, int position) {
                //点击播放按钮的判断
                try {
                    if (TextUtils.isEmpty(userCenterVideoAdapter.getData().get(position).getPlayUrl())) {
                        MixToast(getResources().getString(R.string.video_not_exist));
                        return;
                    }
                    ijkVideoViewPosition = position;
                } catch (Exception e) {
                }
            }
        });

        // The previous listener is removed so repeated loads do not stack several detach
        // listeners.
        if (childDetachListener != null) {
            rvYoutubeVideos.removeOnChildAttachStateChangeListener(childDetachListener);
        }
        childDetachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView ijkVideoView = view.findViewById(R.id.video_player);
                if (ijkVideoView != null) {
                    if (!ijkVideoView.isFullScreen()) {
                        ijkVideoView.stopPlayback();
                    }
                }
            }
        };
        rvYoutubeVideos.addOnChildAttachStateChangeListener(childDetachListener);
    }

    /**
     * Copies the record into a CommentDetailsBean, including whether the player is playing now. It
     * saves the row's container and stores its player on App so they can be put back later.
     * Request code 1000 is matched in onActivityResult with result 1001.
     */
    private void onComment(BaseQuickAdapter adapter, int position) {
        UserCenterVideoAdapter videoAdapter = (UserCenterVideoAdapter) adapter;
        PageDynamic.RecordsBean recordsBean = videoAdapter.getItem(position);
        playerContainer = (FrameLayout) videoAdapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        // The player is stored on the App so that removePlayerFormParent and addPlayerFormParent
        // can find it after CommentActivity returns.
        App.getApplication().setmIjkVideoView((IjkVideoView) videoAdapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));
        CommentDetailsBean bean = new CommentDetailsBean();
        bean.setObjectId(recordsBean.getObjectId());
        bean.setVideoId(recordsBean.getObjectId());
        bean.setDuration(recordsBean.getDuration());
        bean.setMyClaps(String.valueOf(recordsBean.getMyClaps()));
        bean.setMyComments(String.valueOf(recordsBean.getMyComments()));
        bean.setMyShares(String.valueOf(recordsBean.getMyShares()));
        bean.setThumbnailUrl(recordsBean.getThumbnailUrl());
        bean.setTitle(recordsBean.getTitle());
        bean.setThumbImage(recordsBean.getUrl());
        bean.setAccount(1);
        bean.setType(recordsBean.getType());
        bean.setPlayUrl(recordsBean.getPlayUrl());
        bean.setThumbnailHeight(recordsBean.getThumbnailHeight().toPlainString());
        bean.setThumbnailWidth(recordsBean.getThumbnailWidth().toPlainString());
        bean.setPosition(position);
        bean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        bean.setUid(NumberFormatUtils.parseLong(recordsBean.getUid()));
        /* 标签 */
        bean.setTag(recordsBean.getTag());
        mPosition = position;
        // For type-1 posts this flag lets onPause leave playback running while CommentActivity is
        // open.
        if (recordsBean.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", bean);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onToTags(String Tags) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        intent.putExtra("Tags", Tags);
        startActivity(intent);
    }

    public void onCommentCallback(int pos, int count) {
        userCenterVideoAdapter.notifyItemComment(rvYoutubeVideos, pos, count);
    }

    public void onClapCallback(int pos, int count) {
        userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, pos, count);
    }

    public void onShareCallback(int pos, int count) {
        userCenterVideoAdapter.notifyItemShare(pos, count);
    }

    /**
     * It stops whichever player VideoViewManager tracks as current, and does nothing if there is
     * none.
     */
    private void stopVideo() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    /**
     * Removes the row by its position only after the server reports status 0. If the list becomes
     * empty, it shows the empty view.
     */
    private void onDeleteHttp(final BaseQuickAdapter adapter, final int position) {
        if (adapter.getData().size() < position) {
            return;
        }
        PageDynamic.RecordsBean recordsBean = (PageDynamic.RecordsBean) adapter.getData().get(position);
        if (recordsBean == null || TextUtils.isEmpty(recordsBean.getObjectId())) {
            return;
        }
        // bindToLifecycle drops the request if the fragment's lifecycle ends first.
        Api.instance().deletePost(recordsBean.getObjectId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> dataResult) {
                        if (dataResult.getStatus() == 0) {
                            adapter.remove(position);
                            if (adapter.getData().size() <= 0) {
                                view_loding_error.setVisibility(View.GONE);
                                view_loading.setVisibility(View.GONE);
                                view_content_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onFailure(ERROR_TYPE_HTTP, dataResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errerCode, String msg) {
                        KLog.logE("okhttp", "/user/deletePost = errer msg:" + msg);
                        if (errerCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent type) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When mSkipToDetail is false, playback always stops. When it is true, playback stops only if
     * the last started row differs from mPosition and IsPlaying is false. For example,
     * ijkVideoViewPosition 3 and mPosition 3 keep the video playing into CommentActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!mSkipToDetail) {
            stopVideo();
        } else {
            if (ijkVideoViewPosition != mPosition) {
                if (!IsPlaying) {
                    stopVideo();
                }
            }
        }
    }

    /**
     * Pager tab changes do not drive the normal lifecycle, so onResume or onPause is called by
     * hand. The screen is reported to Firebase Analytics each time it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        }
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    /**
     * It always reloads from the first page.
     */
    @Override
    protected void initData() {
        super.initData();
        loadVideoList(false);
    }

    /**
     * Facebook results are forwarded first. A REQUEST_SHARE result raises the saved row's share
     * count by one locally, so 4 shows 5, and then reports the share using the fields saved by
     * onShare. Any exception, such as missing extras or a bad position, silently skips the update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == ShareUtils.REQUEST_SHARE) {
                int oldSubscribe = userCenterVideoAdapter.getItemShare(mPosition);
                userCenterVideoAdapter.notifyItemShare(mPosition, oldSubscribe + 1);
                toRaldelinShare(mObjectId, mPosition, String.valueOf(mType));
            } else if (requestCode == 1000 && resultCode == 1001) {
                CommentCallBackBean commentCallBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                PageDynamic.RecordsBean recordsBean = (PageDynamic.RecordsBean) userCenterVideoAdapter.getData().get(commentCallBackBean.getPosition());
                // The player is put back only for rows whose video type is "1", which also clears
                // mSkipToDetail.
                if (commentCallBackBean.getPosition() >= 0 && commentCallBackBean.getVideoType().equals("1")) {
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }
                onClapCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getClapCall()));
                onCommentCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getCommentCall()));
                // The share count is compared as text with the record's myShares. For example, "5"
                // against 5 matches and skips the update.
                if (!TextUtils.equals(commentCallBackBean.getShareCall(), String.valueOf(recordsBean.getMyShares()))) {
                    onShareCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getShareCall()));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * It reports a share to the server; a non-zero status shows the unsuccessful_sharing toast.
     */
    private void toRaldelinShare(String objectId, final int position, final String type) {
        Api.instance().toShare(objectId, type)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> dataResult) {
                        if (dataResult.getStatus() != 0) {
                            MixToast(mContext.getResources().getString(R.string.unsuccessful_sharing));
                            Log.e("DevLog", "raldelin share error is " + dataResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errerCode, String msg) {
                        if (errerCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    /**
     * 分享
     *
     * @param position
     */
    private void onShare(BaseQuickAdapter adapter, int position) {
        // These values go into fields because the Facebook callback and onActivityResult read them
        // after this method returns.
        String objectId = userCenterVideoAdapter.getData().get(position).getObjectId();
        String title = userCenterVideoAdapter.getData().get(position).getTitle();
        int videoType = userCenterVideoAdapter.getData().get(position).getType();
        mObjectId = objectId;
        mPosition = position;
        mType = videoType;
        ShareDialogFragment dialogFragment = new ShareDialogFragment(getActivity(), this, objectId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String objectId, String text) {
                // The new manager is kept in callbackManager so onActivityResult can forward the
                // share dialog's result to it.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(FollowVideoFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A successful Facebook share is reported through SharePresenter with the
                        // saved id, position and type.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), userCenterVideoAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(objectId))
                        .setContentTitle(text)
                        .build();
                shareDialog.show(linkContent);
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    /**
     * 添加，抽取播放器从父布局
     */
    private void addPlayerFormParent() {
        // The player is detached from its old parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added again.
        removePlayerFormParent();
        if (playerContainer instanceof FrameLayout && App.getApplication().getmIjkVideoView() != null) {
            playerContainer.addView(App.getApplication().getmIjkVideoView());
        }
    }

    /**
     * 移除布局中的播放器
     */
    private void removePlayerFormParent() {
        // 移除用于评论跳转返回的播放器
        if (App.getApplication().getmIjkVideoView() != null) {
            FrameLayout parent = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            // The instanceof check also rejects a null parent when the player is already detached.
            if (parent instanceof FrameLayout) {
                parent.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    /**
     * The argument is ignored, and the first page is reloaded.
     */
    @Override
    public void autoRefresh(long l) {
        loadVideoList(false);
    }
}
