/*
 * Shows one user's posted or clapped videos in a pull-to-refresh list, with auto-play, comment,
 * share, delete, report and save actions. initView inflates a shared empty/loading/error view and
 * reads the arguments. It then wires the RecyclerView and adapter listeners, sets up the refresh
 * layout and loads page 1; each later page comes from load-more, which advances pageNumber and
 * rolls it back on failure. Row taps lead to the comment, share, delete or report flows, and
 * results return through onActivityResult by request code, using the mPosition, mObjectId and
 * shareType fields stored before launch. While the comment screen is open, the row's IjkVideoView
 * is parked on the App object and later put back into playerContainer.
 */
package com.raldelin.fun.me.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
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
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.me.UserCenterVideoAdapter;
import com.raldelin.fun.me.common.EasyLayoutIntercept;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTags so the adapter can report tag taps back here, and EasyLayoutIntercept so a
 * host can block dragging while the list is at its top or trigger an automatic refresh.
 */
public class UploadVideoFragment extends BaseFragment implements OnTags, EasyLayoutIntercept {
    @BindView(R.id.recyclerView)
    RecyclerView rvYoutubeVideos;
    /**
     * These state views, together with rl_main_empty and bt_refresh, are bound from the fragment
     * layout but reassigned in initView to views inside the adapter's empty view, so every
     * visibility change below acts on that inflated layout.
     */
    @BindView(R.id.view_loading)
    View view_loading;

    @BindView(R.id.view_empty)
    View view_content_empty;
    @BindView(R.id.lLayout_error)
    View view_loding_error;

    @BindView(R.id.rl_main_empty)
    View rl_main_empty;

    @BindView(R.id.bt_refresh)
    AppCompatButton bt_refresh;

    @BindView(R.id.easylayout)
    EasyRefreshLayout easyLayout;
    @BindView(R.id.im_popovers)
    FreeView im_popovers;

    /**
     * Filled from the arguments in initIntent: uid selects whose videos are requested, clap
     * switches loading to the clapped list, and canDelete makes the row menu offer delete instead
     * of report.
     */
    private long uid;
    private boolean clap;
    private boolean canDelete;
    private UserCenterVideoAdapter userCenterVideoAdapter;

    Button clapItem = null;
    Button CommentItem = null;
    /**
     * Next page to request. The loaders pass pageNumber++ to the API, so after a page 1 load it
     * already holds 2, and a failed load-more decrements it back.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * mObjectId, mPosition and shareType remember the row chosen by onShare (mPosition is also set
     * by onComment) so later callbacks and onActivityResult can act on that row after another
     * screen or dialog returns.
     */
    String mObjectId = null;
    int mPosition = 0;
    int shareType = 0;
    /**
     * Frame of the row whose comment screen was opened; addPlayerFormParent re-adds the shared
     * player into it on return.
     */
    FrameLayout playerContainer = null;
    /**
     * Created on each Facebook share; onActivityResult forwards every result to it so the share
     * dialog's callback can fire.
     */
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Kept so initListViewEnvent can remove the previous listener before adding a new one, since
     * that method runs after every page load.
     */
    private RecyclerView.OnChildAttachStateChangeListener childDetachListener = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    /**
     * Position of the last row whose video started with a non-empty play URL, -1 until one does;
     * onPause compares it with mPosition.
     */
    private int ijkVideoViewPosition = -1;
    private boolean IsPlaying = false;
    private int dynamicType;
    /**
     * Set when a type 1 row opens the comment screen so onPause leaves its video playing; cleared
     * when that row's comment result comes back.
     */
    private Boolean mSkipToDetail = false;
    View emptyView;
    /**
     * Mirrors the last setUserVisibleHint value; after a refresh the first row auto-plays only
     * while this is true.
     */
    protected boolean isVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_upload_video;
    }

    /**
     * The order matters: the empty view and adapter must exist before initEnvent attaches the
     * adapter and the retry listener, and the arguments must be read before initData sends the
     * first request with uid and dynamicType.
     */
    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent and handed to the adapter as its empty view, so the loading,
        // empty and error states show inside the list area itself.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // The host activity is cast to RxAppCompatActivity, so this fragment must be placed in
        // such an activity or construction fails with a ClassCastException.
        userCenterVideoAdapter = new UserCenterVideoAdapter(R.layout.user_center_item_layout, (RxAppCompatActivity) getActivity());
        userCenterVideoAdapter.setEmptyView(emptyView);
        initIntent();
        initEnvent();
        initEasy();
        initData();
    }

    private void initIntent() {
        // Without arguments the fields keep their defaults: uid 0, dynamicType 0, and clap and
        // canDelete both false.
        if (getArguments() == null) return;
        uid = getArguments().getLong("uid", 0);
        dynamicType = getArguments().getInt("dynamicType", 0);
        clap = getArguments().getBoolean("clap", false);
        canDelete = getArguments().getBoolean("canDelete", false);
    }

    private void initEasy() {
        //下拉刷新头
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        //上拉加载更多
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        // Load more starts switched off (NONE); it is turned on by a non-empty page or by a
        // pull-to-refresh.
        easyLayout.setLoadMoreView(view);
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // Load more is switched back on before page 1 reloads, because an earlier empty
                // page may have set it to NONE.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);

        //禁止item闪烁动画
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator;
        // installing another animator type would make this line throw.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        rvYoutubeVideos.setAdapter(userCenterVideoAdapter);
        // Tag taps inside rows come back through onToTags.
        userCenterVideoAdapter.setOnTags(this);
        userCenterVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Both the comment button and the video body open the comment screen; share stops
                // the current player first so it does not keep playing under the share dialog.
                switch (view.getId()) {
                    case R.id.bt_comment:
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        stopVideo();
                        onShare(adapter, position);
                        break;
                    case R.id.im_delete:
                        if (canDelete) {
                            //弹出删除窗口
                            showCenterPopup(adapter, position);
                        } else {
                            //显示举报弹出窗口
                            showReportFragment(adapter, position);
                        }
                        break;
                }
            }
        });

        userCenterVideoAdapter.setOnClapClickListener(new UserCenterVideoAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int type, int position) {
                // The adapter updates the clap state of that row in place; type is passed through
                // unchanged.
                userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, position, type);
            }
        });
        //图片消息展示
        userCenterVideoAdapter.setImgExpandClickListener(onImgExpandListener);
        // The retry button sits in the empty view and reloads page 1.
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    /**
     * Opens a confirm dialog; only on confirm is it dismissed and the delete request sent, for the
     * adapter position captured when the dialog opened.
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

    private void showReportFragment(final BaseQuickAdapter adapter, final int position) {
        // Signed-out users get a NeedLoginEvent posted on the default EventBus instead of the
        // report menu.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        PageDynamic.RecordsBean video = null;
        // The lookup and cast are guarded, so a failing item lookup leaves video null and the
        // method returns without showing a dialog.
        try {
            video = (PageDynamic.RecordsBean) adapter.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (video == null) return;

        // The report sheet is created with 1 and the row's current favoriteType.
        ReportDFragment centerPopFragment = new ReportDFragment(1, video.getFavoriteType());
        centerPopFragment.show(getActivity().getSupportFragmentManager(), "DF");

        // Copied into a final local because the three listeners below capture it.
        final PageDynamic.RecordsBean finalVideo = video;
        centerPopFragment.setReportListener(new ReportDFragment.OnReportListener() {
            @Override
            public void onReport(int type) {
                stopVideo();
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("ObjId", finalVideo.getObjectId());
                intent.putExtra("position", position);
                startActivityForResult(intent, 2001);
            }
        });

        centerPopFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
            @Override
            public void onBlock() {
                // Block is handled by toggling the saved state through saveVideo.
                saveVideo(finalVideo);
            }
        });

        centerPopFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
            @Override
            public void share() {
                stopVideo();
                onShare(adapter, position);
            }
        });
    }

    /**
     * One request both saves and unsaves. On status 0 the local favoriteType flips between 0 and
     * 1; for example, 0 becomes 1 with a Saved toast. Other statuses go to MsgUtils, and on a
     * transport failure only errorCode 102 shows the network toast.
     */
    private void saveVideo(final PageDynamic.RecordsBean recordsBean) {
        Api.instance().saveVideo(recordsBean.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus() == 0) {
                            if (recordsBean.getFavoriteType() == 0) {
                                recordsBean.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                recordsBean.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (errorCode == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }

                    }
                });
    }


    /**
     * Stops any playing video before opening the full-screen picture dialog for the tapped image.
     */
    private void toImgExpand(String imgUrl) {
        stopVideo();
        OpenPictureDFragment fragment = new OpenPictureDFragment();
        fragment.init(imgUrl);
        fragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    /**
     * Empty URLs are ignored; only the URL is used to open the picture.
     */
    UserCenterVideoAdapter.OnImgExpandListener onImgExpandListener = new UserCenterVideoAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String url, Rect rect) {
            if (TextUtils.isEmpty(url)) return;
            toImgExpand(url);
        }
    };

    /**
     * With clap set, the whole request is handed to loadClapList. Otherwise it shows loading,
     * resets to page 1 unless loading more, and requests pageNumber before incrementing it; for
     * example, a refresh asks for page 1 and leaves pageNumber at 2.
     */
    private void loadVideoList(final Boolean isLoadMore) {
        if (clap) {
            loadClapList(isLoadMore);
            return;
        }
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            pageNumber = 1;
        }
        Api.instance()
                .getPageDynamic(pageNumber++, pageSize, dynamicType, uid)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageDynamic>() {
                    @Override
                    public void onSuccess(HttpResult<PageDynamic> result) {
                        if (result.getStatus() == 0) {
                            // Any non-empty page keeps load more on; a null or empty page ends
                            // paging by setting NONE and closing the load-more footer.
                            if (result.getData().getRecords() != null && result.getData().getRecords().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                // On refresh, an empty result shows the empty state, and the
                                // adapter still receives the list so old rows are replaced.
                                if (result.getData().getRecords() == null || result.getData().getRecords().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            }
                        } else {
                            // A non-zero status is routed into onFailure with ERROR_TYPE_HTTP, so
                            // page rollback and error display are shared with transport errors.
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + errorMsg);
                        // A failed load-more undoes the post-increment. For example, a request for
                        // page 3 left pageNumber at 4; this returns it to 3, so the next attempt
                        // asks for page 3 again.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            // Only a failed refresh shows the error state; a failed load-more
                            // keeps the rows already shown.
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // errorCode 102 shows the network message and skips MsgUtils.
                        if (errorCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(errorMsg);
                    }
                });
    }

    /**
     * Same paging, view-state and error handling as loadVideoList, but it queries the
     * clapped-video list for uid and sends no dynamicType.
     */
    private void loadClapList(final Boolean isLoadMore) {
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            pageNumber = 1;
        }
        Api.instance()
                .getClapVideoList(pageNumber++, pageSize, uid)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageDynamic>() {
                    @Override
                    public void onSuccess(HttpResult<PageDynamic> result) {
                        if (result.getStatus() == 0) {
                            if (result.getData().getRecords() != null && result.getData().getRecords().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                if (result.getData().getRecords() == null || result.getData().getRecords().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            }
                        } else {
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + errorMsg);
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        if (errorCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(errorMsg);
                    }
                });
    }

    /**
     * Appends on load more and replaces on refresh, then re-attaches the playback listeners for
     * the new rows.
     */
    private void setAdapterData(Boolean isLoadMore, List<PageDynamic.RecordsBean> data) {
        if (isLoadMore) {
            userCenterVideoAdapter.addData(data);
        } else {
            userCenterVideoAdapter.setNewData(data);
        }
        initListViewEnvent(isLoadMore);
    }

    private void initListViewEnvent(Boolean isLoadMore) {
        // Runs only after a refresh while visible. Posting defers the lookup until the
        // RecyclerView has laid out the new data, so getChildAt(0) sees the new first row.
        if (!isLoadMore && isVisible) {
            rvYoutubeVideos.post(new Runnable() {
                @Override
                public void run() {
                    View itemView = rvYoutubeVideos.getChildAt(0);
                    if (itemView == null) return;
                    IjkVideoView ijkVideoView = itemView.findViewById(R.id.video_player);

                    if (ijkVideoView == null) return;

                    // A player set to GONE belongs to a row without video, so only visible players
                    // are started.
                    if (ijkVideoView.getVisibility() != View.GONE) {
                        ijkVideoView.start();
                    }
                }
            });

        }
        // The start-error callback is replaced with a no-op on each load.
        userCenterVideoAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });

        // Records the row of a video that started with a non-empty play URL; a missing URL shows a
        // toast instead. Any exception, such as a position outside the data, is swallowed by the
        // empty catch.
        userCenterVideoAdapter.setOnVideoStartListener(new UserCenterVideoAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView controller, int position) {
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

        //监听RecyclerView Item的滑动事件
        if (childDetachListener != null) rvYoutubeVideos.removeOnChildAttachStateChangeListener(childDetachListener);
        // A row that scrolls out of the window stops its player unless that player is in full
        // screen, so off-screen videos do not keep playing. The previous listener was removed just
        // before, so only one stays attached.
        rvYoutubeVideos.addOnChildAttachStateChangeListener(childDetachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView player = view.findViewById(R.id.video_player);
                if (player != null && !player.isFullScreen())
                    player.stopPlayback();
            }
        });
    }

    /**
     * 跳转到动态评论页面
     */
    private void onComment(BaseQuickAdapter adapter, int position) {
        // Parks the row's player on the App object and its frame in playerContainer, copies the
        // row's fields into a CommentDetailsBean, and opens CommentActivity with request code
        // 1000. onActivityResult handles the 1001 result from that screen.
        UserCenterVideoAdapter baseQuickAdapter = (UserCenterVideoAdapter) adapter;
        PageDynamic.RecordsBean bean = (PageDynamic.RecordsBean) baseQuickAdapter.getItem(position);
        playerContainer = (FrameLayout) baseQuickAdapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        // The row's player is shared through the App object; its isPlaying state fills the
        // IsPlaying flag of the bean below.
        App.getApplication().setmIjkVideoView((IjkVideoView) baseQuickAdapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));

        CommentDetailsBean commentDetailsBean = new CommentDetailsBean();
        // The row's objectId fills both the object id and the video id.
        commentDetailsBean.setObjectId(bean.getObjectId());
        commentDetailsBean.setVideoId(bean.getObjectId());
        commentDetailsBean.setDuration(bean.getDuration());
        commentDetailsBean.setMyClaps(String.valueOf(bean.getMyClaps()));
        commentDetailsBean.setMyComments(String.valueOf(bean.getMyComments()));
        commentDetailsBean.setMyShares(String.valueOf(bean.getMyShares()));
        commentDetailsBean.setThumbnailUrl(bean.getThumbnailUrl());
        commentDetailsBean.setTitle(bean.getTitle());
        commentDetailsBean.setThumbImage(bean.getUrl());
        // Account is fixed at 1, and the clap, comment and share counts are sent as strings.
        commentDetailsBean.setAccount(1);
        commentDetailsBean.setType(bean.getType());
        commentDetailsBean.setPlayUrl(bean.getPlayUrl());
        commentDetailsBean.setThumbnailHeight(bean.getThumbnailHeight().toPlainString());
        commentDetailsBean.setThumbnailWidth(bean.getThumbnailWidth().toPlainString());
        commentDetailsBean.setPosition(position);
        commentDetailsBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        commentDetailsBean.setUid(NumberFormatUtils.parseLong(bean.getUid()));
        commentDetailsBean.setTag(bean.getTag());
        // Remembered so onPause and a later share result refer to this row.
        this.mPosition = position;
        // Only type 1 rows keep playing through onPause while the comment screen is open.
        if (bean.getType() == 1) {
            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentDetailsBean);
        startActivityForResult(intent, 1000);
    }


    @Override
    public void onToTags(String tag) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        intent.putExtra("Tags", tag);
        startActivity(intent);
    }

    /**
     * These three public callbacks pass one row's new counts to the adapter; onActivityResult
     * feeds them from the comment screen's result.
     */
    public void onCommentCallback(int mPosition, int comment) {
        userCenterVideoAdapter.notifyItemComment(rvYoutubeVideos, mPosition, comment);
    }

    public void onClapCallback(int mPosition, int clap) {
        userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, mPosition, clap);
    }

    public void onShareCallback(int mPosition, int share) {
        userCenterVideoAdapter.notifyItemShare(mPosition, share);
    }

    /**
     * Stops whichever player VideoViewManager reports as current, wherever it is shown.
     */
    private void stopVideo() {
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    private void onDeleteHttp(final BaseQuickAdapter adapter, final int position) {
        // Returns early when the position lies past the list; a missing item or one without an
        // objectId is also skipped.
        if (adapter.getData().size() < position) {
            return;
        }
        final PageDynamic.RecordsBean baseQuickAdapter = (PageDynamic.RecordsBean) adapter.getData().get(position);
        if (baseQuickAdapter == null || TextUtils.isEmpty(baseQuickAdapter.getObjectId())) {
            return;
        }

        Api.instance().deletePost(baseQuickAdapter.getObjectId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (result.getStatus() == 0) {
                            // Removes the row at the position captured when the dialog opened; if
                            // that was the last row, the empty state is shown.
                            adapter.remove(position);
                            if (adapter.getData().size() <= 0) {
                                view_loding_error.setVisibility(View.GONE);
                                view_loading.setVisibility(View.GONE);
                                view_content_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "/user/deletePost = errer msg:" + errorMsg);
                        if (errorCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(errorMsg);
                    }
                });
    }

    /**
     * Only calls the base; setUserVisibleHint calls it by hand when the page becomes visible while
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 如果点进了评论也不停止播放视频
        if (!mSkipToDetail || (ijkVideoViewPosition != mPosition && !IsPlaying)) {
            stopVideo();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            App.getApplication().getmFirebaseAnalytics()
                    .setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        }
        if (isVisibleToUser && isResumed()) { //fragment变为可见状态
            onResume();
        } else if (!isVisibleToUser) { //fragment变为不可见状态
            onPause();
        }
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }

    @Override
    protected void initData() {
        super.initData();
        loadVideoList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first passed to the Facebook callback manager, if a share created one.
        // All handling below sits in a catch that swallows any exception.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            //分享成功回调
            if (requestCode == ShareUtils.REQUEST_SHARE) {
                // Adds one to the row's share count locally, then reports the share to the server
                // with the object id, position and type saved by onShare.
                int share = userCenterVideoAdapter.getItemShare(mPosition);
                userCenterVideoAdapter.notifyItemShare(mPosition, share + 1);
                toRaldelinShare(mObjectId, mPosition, String.valueOf(shareType));
            } else if (requestCode == 1000 && resultCode == 1001) {
                // Result 1001 from the comment screen carries a CommentCallBackBean with the row
                // position and the new clap, comment and share values.
                CommentCallBackBean callBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                //返回刷新数据
                PageDynamic.RecordsBean recordsBean = userCenterVideoAdapter.getData().get(callBackBean.getPosition());
                // For video type "1" the player parked on App is moved back into the row's frame,
                // and onPause stops skipping the stop.
                if (callBackBean.getPosition() >= 0 && callBackBean.getVideoType().equals("1")) {
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }

                onClapCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getClapCall()));
                onCommentCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getCommentCall()));
                // The share count is sent to the adapter only when it differs from the row's
                // myShares, compared as strings.
                if (TextUtils.equals(callBackBean.getShareCall(), String.valueOf(recordsBean.getMyShares())))
                    return;
                onShareCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getShareCall()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports a completed share to the backend. A non-zero status shows the unsuccessful-sharing
     * toast and logs the server message; errorCode 102 shows the network toast.
     */
    private void toRaldelinShare(String objId, final int mPosition, String type) {
        Api.instance().toShare(objId, type)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> result) {
                        // 0 表示分享成功
                        if (result.getStatus() != 0) {
                            MixToast(mContext.getResources().getString(R.string.unsuccessful_sharing));
                            Log.e("ShareDebug", "raldelin share error is " + result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (errorCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(errorMsg);
                    }
                });
    }

    /**
     * 分享
     */
    private void onShare(BaseQuickAdapter adapter, int position) {
        // Reads id, title and type from the adapter and stores them in fields, because the
        // Facebook callback and onActivityResult run later and need them.
        String videoId = userCenterVideoAdapter.getData().get(position).getObjectId();
        String title = userCenterVideoAdapter.getData().get(position).getTitle();
        int type = userCenterVideoAdapter.getData().get(position).getType();
        mObjectId = videoId;
        mPosition = position;
        shareType = type;
        new ShareDialogFragment(getActivity(), this, videoId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String playUrl, String title) {
                // A new CallbackManager per share replaces the previous one; onActivityResult
                // forwards to it so onSuccess below can fire.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(UploadVideoFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful Facebook share is reported through SharePresenter;
                        // cancel and error do nothing.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(shareType), userCenterVideoAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                // The shared link is the play URL supplied by the share dialog, with its title.
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(playUrl))
                        .setContentTitle(title)
                        .build();
                shareDialog.show(shareLinkContent);
            }
        }).show(getActivity().getSupportFragmentManager(), "DF");
    }

    /**
     * Detaches the shared player from its current parent before adding it to playerContainer,
     * because Android refuses to add a view that already has a parent.
     */
    private void addPlayerFormParent() {
        removePlayerFormParent();
        if (playerContainer instanceof FrameLayout && App.getApplication().getmIjkVideoView() != null) {
            playerContainer.addView(App.getApplication().getmIjkVideoView());
        }
    }

    private void removePlayerFormParent() {
        if (App.getApplication().getmIjkVideoView() != null) {
            // Assumes the current parent is a FrameLayout; the instanceof check also filters out a
            // null parent, so a detached player is left alone.
            FrameLayout frameLayout = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
            if (frameLayout instanceof FrameLayout) {
                frameLayout.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    /**
     * 列表在顶部时去掉激活的id，使其不能滑动
     */
    @Override
    public void intercept() {
        if (easyLayout == null) return;
        // Writes -1 into EasyRefreshLayout's private activePointerId field through reflection
        // while the list cannot scroll up. If the library lacks that field, the exceptions are
        // only printed.
        if (!canChildScrollUp()) {
            Class clazz = easyLayout.getClass();
            Field field = null;
            try {
                field = clazz.getDeclaredField("activePointerId");
                field.setAccessible(true);
                field.set(easyLayout, -1);
                field.setAccessible(false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void autoRefresh(long duration) {
        if (easyLayout == null) return;
        // Scrolls to the first row first so the refresh header appears above it, then starts the
        // refresh with a delay of 0.
        rvYoutubeVideos.scrollToPosition(0);
        easyLayout.autoRefresh(0);
    }

    /**
     * True while the RecyclerView can still scroll toward its top, that is, when it is not showing
     * its very start. From API 14 on this is canScrollVertically(-1); the older branch also checks
     * AbsListView positions or scrollY.
     */
    private boolean canChildScrollUp() {
        final View firstChild = rvYoutubeVideos;
        if (Build.VERSION.SDK_INT < 14) {
            if (firstChild instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) firstChild;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(firstChild, -1) || firstChild.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(firstChild, -1);
        }
    }

}
