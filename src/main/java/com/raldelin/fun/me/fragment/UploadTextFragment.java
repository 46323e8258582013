/*
 * Shows one user's posts as a paged, pull-to-refresh list and handles comment, share, report, save
 * and delete actions on each row. The user id and the delete permission come from the fragment
 * arguments, and the first load starts when the fragment first becomes visible to the user.
 * Refresh and load-more both go through loadVideoList, which keeps pageNumber as the next page to
 * ask for. Opening the comment, share or report screens records the chosen row in fields, and
 * onActivityResult uses those fields and the returned extras to update that row's counts. The
 * result is routed by request code: 1000 for comments, 2001 for reports, and the share code from
 * ShareUtils.
 */
package com.raldelin.fun.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.CenterDeleteDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.me.adapter.UploadTextViewAdapter;
import com.raldelin.fun.me.common.EasyLayoutIntercept;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements EasyLayoutIntercept so a host can call intercept() and autoRefresh(long) on the
 * embedded EasyRefreshLayout.
 */
public class UploadTextFragment extends BaseFragment implements EasyLayoutIntercept {

    private static final String TAG = UploadTextFragment.class.getSimpleName();

    /**
     * The three view fields below are filled by UploadTextFragment_ViewBinding from the layout and
     * set back to null by its unbind().
     */
    RecyclerView rvYoutubeVideos;

    EasyRefreshLayout easyLayout;

    FreeView im_popovers;

    Button clapItem = null;
    Button CommentItem = null;

    protected boolean isVisible;
    /**
     * pageNumber is the next page to request, not the last one loaded, and it starts at 1; each
     * request asks for pageSize (20) records.
     */
    int pageNumber = 1, pageSize = 20;
    /**
     * The three fields below hold the row last opened for sharing or commenting, because later
     * callbacks read them and not the adapter.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    private Boolean isRepeatRequest = true;

    FrameLayout playerContainer = null;

    private UploadTextViewAdapter textRecyclerViewAdapter;
    /**
     * Stays null until a share through the share dialog starts; once set, onActivityResult passes
     * every activity result to it.
     */
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;

    private SimpleItemAnimator simpleItemAnimator = null;

    View emptyView, view_content_empty, view_loading, view_loding_error, rl_main_empty;
    AppCompatButton bt_refresh;

    /**
     * Read from the fragment arguments; both keep their defaults of 0 and false when there are no
     * arguments.
     */
    private long uid;
    private boolean canDelete;
    /**
     * Makes sure the automatic refresh on becoming visible happens only the first time.
     */
    private boolean isFirst = true;


    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast requires the host activity to be an RxAppCompatActivity, or it throws
        // ClassCastException.
        textRecyclerViewAdapter = new UploadTextViewAdapter(R.layout.item_text_layout, (RxAppCompatActivity) getActivity());
        // The empty view holds three states, error with a retry button, loading, and no data, and
        // the load and delete paths switch between them.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);//加载失败请点击重试
        view_loading = emptyView.findViewById(R.id.view_loading);//正在加载中
        view_content_empty = emptyView.findViewById(R.id.view_empty);//暂无数据
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        textRecyclerViewAdapter.setEmptyView(emptyView);

        // Arguments are read first so uid is set before any load, then the list and listeners are
        // set up, then the refresh layout.
        initIntent();
        initEnvent();
        initEasy();
    }

    private void initIntent() {
        if (getArguments() == null) {
            return;
        }
        uid = getArguments().getLong("uid", 0);
        canDelete = getArguments().getBoolean("canDelete", false);
    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View loadmore = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(loadmore);
        // Load-more starts disabled; a refresh or a non-empty page turns it on.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // Turns load-more back on for each refresh, because an earlier empty page may have
                // switched it to NONE.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);

        //局部刷新数据时取消闪烁动画
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // The cast assumes the RecyclerView's item animator is a SimpleItemAnimator.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        rvYoutubeVideos.setAdapter(textRecyclerViewAdapter);
        //adapter点击类
        textRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The comment button, the text body and the row container all open the comment
                // screen; only the share button opens sharing.
                switch (view.getId()) {
                    case R.id.bt_share://分享
                        onShare(position);
                        break;
                    case R.id.bt_comment://评论
                        onComment(position);
                        break;
                    case R.id.tv_text_content_m:
                        onComment(position);
                        break;
                    case R.id.ll_video_main://点击进入评论列表
                        onComment(position);
                        break;

                }
            }
        });
        //clap点赞事件
        textRecyclerViewAdapter.setOnClapClickListener(new UploadTextViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int clapCount, int position) {
                // The adapter reports the new clap count, and the row with that position is
                // redrawn through the RecyclerView.
                textRecyclerViewAdapter.notifyItemClap(rvYoutubeVideos, position, clapCount);
            }
        });


        textRecyclerViewAdapter.setOnReportClickListener(new UploadTextViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(String reason, int position) {
                // When canDelete is true the menu action means delete, after a confirmation
                // dialog; otherwise it opens the report sheet.
                if (canDelete) {
                    CenterDeleteDFragment df = new CenterDeleteDFragment();
                    df.show(getActivity().getSupportFragmentManager(), "DF");
                    df.setDeleteListener(new CenterDeleteDFragment.OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            df.dismiss();
                            // The dialog closes before the request is sent; the row is removed
                            // only after the server confirms.
                            onDeleteHttp(position);
                        }
                    });
                } else {
                    showReportFragment(textRecyclerViewAdapter, position);
                }
            }
        });
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void onDeleteHttp(final int position) {
        // An out-of-range position returns without a request; for example, with 3 rows a position
        // of 3 is ignored.
        if (textRecyclerViewAdapter.getData().size() <= position) {
            return;
        }
        PageDynamic.RecordsBean video = textRecyclerViewAdapter.getData().get(position);
        if (video != null) {
            if (!TextUtils.isEmpty(video.getObjectId())) {
                Api.instance().deletePost(video.getObjectId())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> result) {
                                // Status 0 means success; any other status goes to onFailure with
                                // ERROR_TYPE_HTTP, so the server message is shown in the same way
                                // as a transport error.
                                if (result.getStatus() == 0) {
                                    textRecyclerViewAdapter.remove(position);
                                    // Removing the last row triggers no reload, so the empty view
                                    // is switched to its no-data state here.
                                    if (textRecyclerViewAdapter.getData().size() <= 0) {
                                        view_loding_error.setVisibility(View.GONE);//加载失败请点击重试
                                        view_loading.setVisibility(View.GONE);//正在加载中
                                        view_content_empty.setVisibility(View.VISIBLE);//暂无数据
                                    }
                                } else {
                                    onFailure(ERROR_TYPE_HTTP, result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                KLog.logE("okhttp", "/user/deletePost = errer msg:" + msg);
                                // Code 102 shows the check-network string; every other code shows
                                // the message that came with it.
                                if (code == 102) {
                                    MixToast(getResources().getString(R.string.check_network));
                                } else {
                                    MsgUtils.setMsg(msg);
                                }
                            }
                        });
            }
        }

    }

    private void showReportFragment(BaseQuickAdapter adapter, final int position) {
        // A user who is not signed in only causes a NeedLoginEvent to be posted on the default
        // bus, and no sheet opens.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        PageDynamic.RecordsBean video = null;
        // A failed cast or a bad index is caught and leaves video null, so the method returns
        // without showing the sheet.
        try {
            video = (PageDynamic.RecordsBean) adapter.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (video == null) return;
        ReportDFragment df = new ReportDFragment(1, video.getFavoriteType());
        df.show(getActivity().getSupportFragmentManager(), "DF");

        final PageDynamic.RecordsBean finalVideo = video;
        df.setReportListener(new ReportDFragment.OnReportListener() {
            @Override
            public void onReport(int type) {
                //举报
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("ObjId", finalVideo.getObjectId());
                intent.putExtra("position", position);
                // Request code 2001; the position is sent along so the report screen can return
                // it, and onActivityResult then marks that row.
                startActivityForResult(intent, 2001);
            }
        });

        df.setBlockListener(new ReportDFragment.OnBlockListener() {
            @Override
            public void onBlock() {
                // The block action calls saveVideo, which toggles the item's saved flag on the
                // server.
                saveVideo(finalVideo);
            }
        });

        df.setOnShareListener(new ReportDFragment.OnShareListener() {
            @Override
            public void share() {
                onShare(position);
            }
        });
    }

    private void saveVideo(final PageDynamic.RecordsBean video) {
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus() == 0) {
                            // Toggle: a favorite type of 0 becomes 1 (Saved), and any other value
                            // becomes 0 (Unsaved); the local bean changes only after status 0.
                            if (video.getFavoriteType() == 0) {
                                video.setFavoriteType(1);
                                MixToast("Saved");
                            } else {
                                video.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only code 102 gives feedback; other failures are silent here.
                        if (code == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes the root view take focus and installs the back-key listener again.
        getFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility comes from the pager hint, not from the lifecycle.
        isVisible = isVisibleToUser;
        if (isVisible) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        }

        // isFirst is cleared before autoRefresh, so later visibility changes do not reload;
        // autoRefresh triggers onRefreshing, which calls initData.
        if (isVisible && isFirst) {
            isFirst = false;
            rvYoutubeVideos.scrollToPosition(0);
            easyLayout.autoRefresh();
        }

        // Showing the page while it is resumed runs onResume again to take focus back; hiding it
        // runs onPause.
        if (isVisible && isResumed()) {
            onResume();
        } else if (!isVisible) {
            onPause();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Always reloads from page 1; used by pull-to-refresh and by the retry button.
        loadVideoList(false);
    }

    /**
     * 加载列表数据，isLoadMore 为 false 时从第一页重新加载
     * @param isLoadMore
     */
    private void loadVideoList(final Boolean isLoadMore) {

        // The empty view starts in its loading state; only an empty first page or a failed refresh
        // switch it to another state.
        view_loding_error.setVisibility(View.GONE);//加载失败请点击重试
        view_content_empty.setVisibility(View.GONE);//暂无数据

        view_loading.setVisibility(View.VISIBLE);//正在加载中

        if (!isLoadMore) {
            pageNumber = 1;
        }

        // Post-increment sends the current page and leaves the next one in the field. For example,
        // a refresh sends page 1 and leaves 2, and the following load-more sends 2 and leaves 3.
        // The field advances as soon as the request is built; a failed load-more steps it back.
        // Results are dropped once the fragment reaches DESTROY.
        Api.instance().getPageDynamic(pageNumber++, pageSize, 4, uid)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageDynamic>() {
                    @Override
                    public void onSuccess(HttpResult<PageDynamic> result) {
                        if (result.getStatus() == 0) {
                            // A page with records keeps load-more on, and an empty page turns it
                            // off. For example, with 45 posts, pages 1 to 3 return 20, 20 and 5;
                            // page 3 still leaves load-more on, and only the empty page 4 disables
                            // it.
                            if (result.getData().getRecords() != null && result.getData().getRecords().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }

                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                // Load-more appends the page to the rows already shown.
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                // An empty first page shows the no-data state, and setAdapterData
                                // still runs so the old rows are replaced.
                                if (result.getData().getRecords() == null || result.getData().getRecords().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);//加载失败请点击重试
                                    view_loading.setVisibility(View.GONE);//正在加载中
                                    view_content_empty.setVisibility(View.VISIBLE);//暂无数据
                                }
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            }
                        } else {
                            // A non-zero status is treated as a failure, so the page rollback and
                            // the error state below apply to it as well.
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + msg);
                        if (isLoadMore) {
                            easyLayout.loadMoreComplete();
                            // Undoes the post-increment; for example, a load-more that sent page 3
                            // left 4 in the field, and this step restores 3 so a retry asks for
                            // the same page.
                            pageNumber--;
                        } else {
                            // A failed refresh shows the error state with the retry button; it
                            // does not step pageNumber back.
                            easyLayout.refreshComplete();

                            view_loding_error.setVisibility(View.VISIBLE);//加载失败请点击重试
                            view_loading.setVisibility(View.GONE);//正在加载中
                            view_content_empty.setVisibility(View.GONE);//暂无数据
                        }
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    /**
     * Appends on load-more and replaces all rows on refresh, then calls initListViewEnvent with
     * the same flag.
     */
    private void setAdapterData(Boolean isLoadMore, List<PageDynamic.RecordsBean> list) {
        if (isLoadMore) {
            textRecyclerViewAdapter.addData(list);
        } else {
            textRecyclerViewAdapter.setNewData(list);
        }

        initListViewEnvent(isLoadMore);

    }

    private void initListViewEnvent(Boolean isLoadMore) {
    }

    //评论页面返回需要回调相应的评论、赞、分享到列表
    private void onComment(final int mPosition) {
        // The position must be inside the adapter data, or get throws.
        PageDynamic.RecordsBean video = textRecyclerViewAdapter.getData().get(mPosition);
        CommentDetailsBean bean = new CommentDetailsBean();
        bean.setObjectId(video.getObjectId());
        bean.setVideoId(video.getObjectId());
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
        // Missing thumbnail sizes are sent as "0"; values that are present are sent as plain
        // decimal strings.
        bean.setThumbnailHeight(video.getThumbnailHeight() != null ? video.getThumbnailHeight().toPlainString() : "0");
        bean.setThumbnailWidth(video.getThumbnailWidth() != null ? video.getThumbnailWidth().toPlainString() : "0");
        bean.setPosition(mPosition);
        bean.setUid(NumberFormatUtils.parseLong(video.getUid()));
        bean.setContent(video.getContent());
        bean.setTag(video.getTag());

        // The position is kept in the field and also put in the bean; the comment screen's result
        // with code 1001 brings it back.
        this.mPosition = mPosition;
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", bean);
        startActivityForResult(intent, 1000);
    }

    //修改item显示的评论数
    public void onCommentCallback(int position, int comentCount) {
        // Used after the comment screen returns, to redraw one row with its new comment count.
        textRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, comentCount);
    }

    //修改item显示的clap数
    public void onClapCallback(int position, int clapCount) {
        textRecyclerViewAdapter.notifyItemClap(rvYoutubeVideos, position, clapCount);
    }

    //修改item显示的分享数
    public void onShareCallback(int position, int shareCount) {
        textRecyclerViewAdapter.notifyItemShare(position, shareCount);
    }

    /**
     * 获取焦点
     */
    private void getFocus() {
        // The root view must be focusable in touch mode before requestFocus, or it never receives
        // key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed and passed to onBack; every other
                // key falls through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBack() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        try {

            // Results go to the share SDK's callback manager first, so its success callback can
            // fire whatever the request code.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, returnData);
            }

            // Comment screen result: the returned position indexes the adapter data, and the clap
            // and comment counts are always written back. The share count is written only when its
            // string differs from the row's myShares.
            if (requestCode == 1000 && resultCode == 1001) {
                CommentCallBackBean commentCallBackBean = (CommentCallBackBean) returnData.getExtras().get("CommentCallBackBean");
                PageDynamic.RecordsBean videoBean = (PageDynamic.RecordsBean) textRecyclerViewAdapter.getData().get(commentCallBackBean.getPosition());

                onClapCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getClapCall()));
                onCommentCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getCommentCall()));

                if (!TextUtils.equals(commentCallBackBean.getShareCall(), String.valueOf(videoBean.getMyShares()))) {
                    onShareCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getShareCall()));
                }

            } else if (requestCode == ShareUtils.REQUEST_SHARE) {
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), textRecyclerViewAdapter);
            } else if (requestCode == 2001 && returnData != null) {
                // The report result carries the position; the default of -1 and any index past the
                // data size are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    int itemPosition = returnData.getIntExtra("position", -1);
                    if (itemPosition > -1 && itemPosition < textRecyclerViewAdapter.getData().size()) {
                        textRecyclerViewAdapter.reportSucessNotify(itemPosition);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void onShare(int mPosition) {
        // The id, position and type are stored in fields before the dialog opens, because both the
        // share-result path and the SDK success callback read them later.
        String objectId = textRecyclerViewAdapter.getData().get(mPosition).getObjectId();
        mObjectId = objectId;
        this.mPosition = mPosition;
        mType = textRecyclerViewAdapter.getData().get(mPosition).getType();
        String mShareTitle = textRecyclerViewAdapter.getData().get(mPosition).getTitle();

        ShareDialogFragment sf = new ShareDialogFragment(getActivity(), UploadTextFragment.this, mObjectId, mShareTitle, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareUrl, String title) {
                // Each share creates a new callback manager and replaces the previous one, so
                // onActivityResult feeds only the latest dialog.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(UploadTextFragment.this);

                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A successful share records it through SharePresenter, the same way as
                        // the share-result path; cancel and error do nothing.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, UploadTextFragment.this.mPosition, String.valueOf(mType), textRecyclerViewAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }

                });

                // The link and title come from the share dialog; only the link content is shared.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .setContentTitle(title)
                        .build();

                shareDialog.show(linkContent);
            }
        });
        sf.show(getActivity().getSupportFragmentManager(), "DF");
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }

    /**
     * 列表不能向上滑动时，重置EasyRefreshLayout的activePointerId
     */
    @Override
    public void intercept() {
        // Runs only when the list is at its top. It sets the refresh layout's private
        // activePointerId to -1 through reflection; if that field is missing, the exception is
        // printed and nothing is reset.
        if (easyLayout == null) return;
        if (!canChildScrollUp()) {
            Class<?> clazz = easyLayout.getClass();
            try {
                Field field = clazz.getDeclaredField("activePointerId");
                field.setAccessible(true);
                field.set(easyLayout, -1);
                field.setAccessible(false);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void autoRefresh(long delay) {
        if (easyLayout == null) return;
        rvYoutubeVideos.scrollToPosition(0);
        // The delay argument is not used; the list scrolls to the top and the refresh starts at
        // once.
        easyLayout.autoRefresh(0);
    }

    /**
     * 判断RecyclerView是否能向上滑动
     *
     * @return true-可以向上滑动，false-不可以向上滑动
     */
    private boolean canChildScrollUp() {
        View view = rvYoutubeVideos;
        // Below API 14 the AbsListView branch does not match a RecyclerView, so the fallback uses
        // canScrollVertically or scrollY. From API 14 on, it returns true only when content lies
        // above, so a first row at the top edge gives false.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

}
