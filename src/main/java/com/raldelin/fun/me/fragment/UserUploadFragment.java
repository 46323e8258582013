/*
 * Shows a paged, vertical list of one user's posts, with inline video, and handles share, comment,
 * delete, report, block and picture-expand actions for each row. The uid set by initIntent is sent
 * with every page request, so it must be set before initView triggers the first load.
 * loadVideoList fetches a page and hands it to setAdapterData. setAdapterData fills the adapter
 * and wires the player listeners. A scroll listener asks for the next page once the list settles
 * on its last row. Results from the comment and share screens come back through onActivityResult,
 * which updates the row counts and moves the shared player view back into its row. mPosition,
 * mSkipToDetail, ijkVideoViewPosition and IsPlaying decide whether onPause stops playback.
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
import android.widget.TextView;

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
import com.raldelin.basicres.statics.OAuthStatic;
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
import com.raldelin.fun.event.DoubleClickForRefersh;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.TagsActivity;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.me.UserCenterVideoAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.ShareUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTags so that tag clicks inside adapter rows open TagsActivity through onToTags.
 */
public class UserUploadFragment extends BaseFragment implements OnTags {

    RecyclerView rvYoutubeVideos;
    AppCompatButton bt_refresh;
    /**
     * Views found inside the inflated empty layout; loadVideoList and onDeleteHttp switch between
     * the loading, error and "No Content" states by toggling their visibility.
     */
    View view_loding_error, view_loading, view_content_empty, emptyView;
    View rl_main_empty;
    /**
     * Gates the scroll-triggered load-more. A non-empty first page sets it to true, and any empty
     * page sets it back to false.
     */
    private boolean loadMoreEnable;
    private UserCenterVideoAdapter userCenterVideoAdapter;
    Button clapItem = null;
    Button CommentItem = null;
    /**
     * The next page to request, starting at 1; each request reads it and then advances it.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * mObjectId, mPosition and mType hold the row last chosen for share or comment, because the
     * share and comment results arrive later in onActivityResult and carry no row of their own.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * The row's video frame saved by onComment; addPlayerFormParent re-inserts the shared player
     * view into it after the comment screen returns.
     */
    FrameLayout playerContainer = null;
    /**
     * Created for each Facebook share and kept here so that onActivityResult can forward results
     * to it once it is non-null.
     */
    CallbackManager callbackManager = null;
    private LinearLayoutManager layoutManager = null;

    private SimpleItemAnimator simpleItemAnimator = null;
    /**
     * The last value given to setUserVisibleHint; a refresh auto-starts the top row's video only
     * while this is true.
     */
    protected boolean isVisible;
    private long uid;
    /**
     * Adapter position of the last video start whose item had a play URL, or -1 before any start;
     * onPause compares it with mPosition.
     */
    private int ijkVideoViewPosition = -1;
    /**
     * Remembers which RecyclerView already received the detach listener, so that repeated
     * initListViewEnvent calls add that listener only once.
     */
    private RecyclerView attachListenerOwner = null;
    /**
     * Static and read in onPause as one of the conditions that keep the video playing.
     */
    public static boolean IsPlaying = false;

    public UserUploadFragment() {
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent and installed as the adapter's empty view, so the loading,
        // error and empty states show in place of the list.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        ((TextView) view_content_empty).setText("No Content");
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // Casts the host to RxAppCompatActivity, so this fragment only works inside such an
        // activity.
        userCenterVideoAdapter = new UserCenterVideoAdapter(R.layout.user_center_item_layout, (RxAppCompatActivity) getActivity());
        userCenterVideoAdapter.setEmptyView(emptyView);
        // initEnvent creates layoutManager, which the scroll listener from initEasy dereferences.
        // It also attaches the adapter, which must happen before initData fills it.
        initEnvent();
        initEasy();
        initData();
    }

    public void initIntent(long uid) {
        this.uid = uid;
    }

    /**
     * Reloads page 1. The scroll to the top is posted so that it runs after the RecyclerView has
     * handled the new data.
     */
    public void refersh() {
        loadVideoList(false);
        rvYoutubeVideos.post(new Runnable() {
            @Override
            public void run() {
                rvYoutubeVideos.scrollToPosition(0);
            }
        });
    }

    private void initEasy() {

        rvYoutubeVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only when scrolling stops. For example, with 20 rows loaded, a last
                // visible index of 19 equals itemCount - 1 and requests the next page.
                if (loadMoreEnable && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == userCenterVideoAdapter.getItemCount() - 1) {
                    loadVideoList(true);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // Turns off change animations so that the partial updates from notifyItemClap and
        // notifyItemComment redraw rows in place.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rvYoutubeVideos.setAdapter(userCenterVideoAdapter);
        userCenterVideoAdapter.setOnTags(this);
        // The comment button and the video area both open the comment screen. Share stops playback
        // before opening the share dialog, and the delete icon opens the owner or report popup.
        userCenterVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_share:
                        stopVideo();
                        onShare(adapter, position);
                        break;
                    case R.id.bt_comment:
                    case R.id.ll_video_main:
                        onComment(adapter, position);
                        break;
                    case R.id.im_delete:
                        showCenterPopup(adapter, position);
                        break;
                }
            }
        });

        userCenterVideoAdapter.setOnClapClickListener(new UserCenterVideoAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int clap, int posiotn) {
                userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, posiotn, clap);
            }
        });

        userCenterVideoAdapter.setImgExpandClickListener(onImgExpandListener);
        // The retry button reruns initData, which reloads page 1.
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * Compares the row's uid with the signed-in user's uid. The owner gets a delete confirmation;
     * anyone else gets the report, block and share menu.
     */
    private void showCenterPopup(BaseQuickAdapter adapter, int position) {
        PageDynamic.RecordsBean data = (PageDynamic.RecordsBean) adapter.getData().get(position);
        if (data.getUid().equals(OAuthStatic.user.getUid())) {
            CenterDeleteDFragment centerDeleteDFragment = new CenterDeleteDFragment();
            centerDeleteDFragment.show(getActivity().getSupportFragmentManager(), "DF");
            centerDeleteDFragment.setDeleteListener(new CenterDeleteDFragment.OnDeleteListener() {
                @Override
                public void onDelete() {
                    // Dismisses the dialog before the delete request. The row is only removed
                    // later, when the server reports status 0.
                    centerDeleteDFragment.dismiss();
                    onDeleteHttp(adapter, position);
                }
            });
        } else {


            ReportDFragment fragment = new ReportDFragment(1, data.getFavoriteType());
            fragment.show(getActivity().getSupportFragmentManager(), "DF");

            fragment.setReportListener(new ReportDFragment.OnReportListener() {
                @Override
                public void onReport(int posiotn) {
                    // Stops playback before leaving for ReportActivity, passing along the object
                    // id and the row position.
                    stopVideo();
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("ObjId", data.getObjectId());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 2001);
                }
            });
            fragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                @Override
                public void onBlock() {
                    // Block is handled by saveVideo, which toggles the item's saved state on the
                    // server.
                    saveVideo(data);
                }
            });
            fragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                @Override
                public void share() {
                    onShare(adapter, position);
                }
            });
        }
    }

    /**
     * On status 0, flips the local favoriteType between 0 and 1 and toasts the matching text. A
     * later ReportDFragment built from this row therefore receives the updated value.
     */
    private void saveVideo(PageDynamic.RecordsBean video) {
        Api.instance().saveVideo(video.getObjectId()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver() {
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
                    MsgUtils.setMsg(result.getStatus(), result.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only error code 102 produces a message (the check-network string); other
                // failures pass silently.
                if (errorCode == 102) {
                    MixToast(getActivity().getResources().getString(R.string.check_network));
                }
            }
        });
    }

    private void toImgExpand(String imgUrl) {
        // Playback is stopped so that the video does not keep running under the full-screen
        // picture dialog.
        stopVideo();
        OpenPictureDFragment fragment = new OpenPictureDFragment();
        fragment.init(imgUrl);
        fragment.show(getActivity().getSupportFragmentManager(), "DF");
    }

    UserCenterVideoAdapter.OnImgExpandListener onImgExpandListener = new UserCenterVideoAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String imgUrl, Rect rect) {
            // Empty image URLs are ignored, so no picture dialog opens for them.
            if (!TextUtils.isEmpty(imgUrl)) {
                toImgExpand(imgUrl);
            }
        }
    };

    private void loadVideoList(Boolean isLoadMore) {
        // Every load first shows the loading state. A refresh also resets pageNumber to 1 before
        // the request reads it.
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // The page number is sent and then advanced, so a refresh requests page 1 and leaves 2 for
        // the next load-more, which requests 2 and leaves 3; a failed load-more steps it back. A
        // refresh resets it to 1 before the request.
        Api.instance().getPageDynamic(pageNumber++, pageSize, 0, uid).compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<PageDynamic>() {
            @Override
            public void onSuccess(HttpResult<PageDynamic> result) {
                if (result.getStatus() == 0) {
                    if (isLoadMore) {
                        setAdapterData(isLoadMore, result.getData().getRecords());
                        // A load-more that returns 0 records stops further loads; any non-empty
                        // page, even a short one, keeps load-more enabled.
                        loadMoreEnable = result.getData().getRecords().size() == 0 ? false : true;

                    } else {
                        // A null or empty first page shows "No Content". setAdapterData still runs
                        // afterwards, replacing the old list with that result.
                        if (result.getData().getRecords() == null || result.getData().getRecords().size() == 0) {
                            view_loding_error.setVisibility(View.GONE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.VISIBLE);
                            loadMoreEnable = false;
                        } else {
                            loadMoreEnable = true;
                        }
                        setAdapterData(isLoadMore, result.getData().getRecords());
                    }
                } else {
                    // A non-zero status goes through onFailure with ERROR_TYPE_HTTP, so it gets
                    // the same page rollback, error view and message as a transport failure.
                    onFailure(ERROR_TYPE_HTTP, result.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                KLog.logE("okhttp", "请求首页列表数据 error is = " + msg);
                if (isLoadMore) {
                    // For example, a load-more sent page 3 and left 4; stepping back to 3 makes
                    // the next scroll retry page 3.
                    pageNumber--;
                }
                // Only a failed refresh shows the error view; a failed load-more leaves the rows
                // already shown.
                if (!isLoadMore) {
                    view_loding_error.setVisibility(View.VISIBLE);
                    view_loading.setVisibility(View.GONE);
                    view_content_empty.setVisibility(View.GONE);
                }
                if (errorCode == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                } else {
                    MsgUtils.setMsg(msg);
                }
            }
        });
    }

    private void setAdapterData(Boolean isLoadMore, List<PageDynamic.RecordsBean> list) {
        if (isLoadMore) {
            userCenterVideoAdapter.addData(list);
        } else {
            userCenterVideoAdapter.setNewData(list);
        }
        // Runs after every data set, so the player listeners are set again each time.
        initListViewEnvent(isLoadMore);
    }

    private void initListViewEnvent(Boolean isLoadMore) {

        if (!isLoadMore) {

            // Auto-play applies only to a refresh while visible. It is posted so that the new rows
            // are laid out before child 0 is read.
            if (isVisible) {
                rvYoutubeVideos.post(new Runnable() {
                    @Override
                    public void run() {
                        // Child 0 is the topmost attached row. Nothing plays if there is no row,
                        // the row has no video_player, or the player is GONE.
                        View childAt = rvYoutubeVideos.getChildAt(0);
                        if (childAt == null) return;
                        IjkVideoView currentIJKVideoPlayer = childAt.findViewById(R.id.video_player);
                        if (currentIJKVideoPlayer == null) return;

                        if (currentIJKVideoPlayer.getVisibility() == View.GONE) return;
                        currentIJKVideoPlayer.start();
                    }
                });
            }
        }


        userCenterVideoAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {

            }
        });
        userCenterVideoAdapter.setOnVideoStartListener(new UserCenterVideoAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView ijkVideoView, int position) {
                try {
                    // An out-of-range position throws here and is swallowed by the catch, leaving
                    // ijkVideoViewPosition unchanged.
                    PageDynamic.RecordsBean data = userCenterVideoAdapter.getData().get(position);
                    if (TextUtils.isEmpty(data.getPlayUrl())) {
                        MixToast(getResources().getString(R.string.video_not_exist));
                        return;
                    }

                    // Only items with a play URL are recorded, so onPause matches mPosition only
                    // against rows that can play.
                    ijkVideoViewPosition = position;
                } catch (Exception e) {

                }
            }
        });

        // The RecyclerView stays the same across loads, so after the first call this returns
        // before adding a duplicate detach listener.
        if (attachListenerOwner == rvYoutubeVideos) {
            return;
        }
        attachListenerOwner = rvYoutubeVideos;
        rvYoutubeVideos.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView player = view.findViewById(R.id.video_player);
                if (player == null) {
                    return;
                }

                // A row scrolled off screen stops its player, except while that player is full
                // screen.
                if (!player.isFullScreen()) {
                    //滑出屏幕销毁
                    player.stopPlayback();
                }
            }
        });
    }

    private void onComment(BaseQuickAdapter adapter, int position) {

        // Copies the row's fields into a CommentDetailsBean for CommentActivity; counts and
        // thumbnail sizes are passed as strings.
        PageDynamic.RecordsBean content = (PageDynamic.RecordsBean) ((UserCenterVideoAdapter) adapter).getItem(position);
        playerContainer = (FrameLayout) ((UserCenterVideoAdapter) adapter).getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        // Stores this row's player view in the application object. addPlayerFormParent later
        // re-adds that same view to playerContainer.
        App.getApplication().setmIjkVideoView((IjkVideoView) ((UserCenterVideoAdapter) adapter).getViewByPosition(rvYoutubeVideos, position, R.id.video_player));

        CommentDetailsBean commentBean = new CommentDetailsBean();
        commentBean.setObjectId(content.getObjectId());
        commentBean.setVideoId(content.getObjectId());
        commentBean.setDuration(content.getDuration());
        commentBean.setMyClaps(String.valueOf(content.getMyClaps()));
        commentBean.setMyComments(String.valueOf(content.getMyComments()));
        commentBean.setMyShares(String.valueOf(content.getMyShares()));
        commentBean.setThumbnailUrl(content.getThumbnailUrl());
        commentBean.setTitle(content.getTitle());
        commentBean.setThumbImage(content.getUrl());
        commentBean.setAccount(1);
        commentBean.setType(content.getType());
        commentBean.setPlayUrl(content.getPlayUrl());
        commentBean.setThumbnailHeight(content.getThumbnailHeight().toPlainString());
        commentBean.setThumbnailWidth(content.getThumbnailWidth().toPlainString());
        commentBean.setPosition(position);
        // Records whether the stored player was playing at the moment of the tap, as 1 or 0.
        commentBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying() ? 1 : 0);
        commentBean.setUid(NumberFormatUtils.parseLong(content.getUid()));
        commentBean.setTag(content.getTag());
        mPosition = position;

        if (content.getType() == 1) {
            // For type 1 items, the flag tells onPause not to stop playback while CommentActivity
            // is shown. onActivityResult clears it again.
            mSkipToDetail = true;
        }

        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentBean);
        // Request code 1000; onActivityResult reads the returned counts only when the result code
        // is 1001.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onToTags(String tags) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        intent.putExtra("Tags", tags);
        startActivity(intent);
    }

    /**
     * These three callbacks push the counts returned by the comment screen into the adapter row at
     * the given position.
     */
    public void onCommentCallback(int position, int comment) {
        userCenterVideoAdapter.notifyItemComment(rvYoutubeVideos, position, comment);
    }


    public void onClapCallback(int position, int clap) {
        userCenterVideoAdapter.notifyItemClap(rvYoutubeVideos, position, clap);
    }

    public void onShareCallback(int position, int share) {
        userCenterVideoAdapter.notifyItemShare(position, share);
    }

    private void stopVideo() {
        // Stops whichever player VideoViewManager reports as current; nothing happens when there
        // is none.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    private void onDeleteHttp(BaseQuickAdapter adapter, int position) {
        // Returns early for positions beyond the list size, and for rows lacking an object id, so
        // no request is sent for them.
        if (adapter.getData().size() < position) {
            return;
        }
        PageDynamic.RecordsBean data = (PageDynamic.RecordsBean) adapter.getData().get(position);
        if (data == null || TextUtils.isEmpty(data.getObjectId())) {
            return;
        }
        Api.instance().deletePost(data.getObjectId()).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (result.getStatus() == 0) {
                    // The row is removed only after a status 0 reply. Emptying the list switches
                    // to the "No Content" state.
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
            public void onFailure(int errorCode, String msg) {
                KLog.logE("okhttp", "/user/deletePost = errer msg:" + msg);
                if (errorCode == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                } else {
                    MsgUtils.setMsg(msg);
                }
            }
        });
    }

    /**
     * Static, so the flag is shared by all instances of this fragment.
     */
    public static Boolean mSkipToDetail = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    // Keeps the video playing when the comment screen was opened for the playing item
    @Override
    public void onPause() {
        super.onPause();
        // For example, after opening comments for a type 1 item at position 3 while
        // ijkVideoViewPosition is 3, playback continues; in every other case it is stopped.
        if (mSkipToDetail && (ijkVideoViewPosition == mPosition || IsPlaying)) {

        } else {
            stopVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility comes from the pager hint, so onResume and onPause are also driven manually
        // from here.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Logs the screen to Firebase Analytics under the class's simple name each time it
            // becomes visible.
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        }
        // onResume runs only if the fragment is already resumed. Becoming hidden calls onPause,
        // which usually stops the video.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else {
            if (!isVisibleToUser) {
                onPause();
            }
        }
    }

    //刷新
    @Override
    protected void initData() {
        super.initData();
        loadVideoList(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_follow;
    }

    @Subscribe
    public void onEventMainThread(DoubleClickForRefersh refersh) {
        // Scrolls to the top only when the event's check accepts this class.
        if (refersh.check(getClass())) {
            rvYoutubeVideos.scrollToPosition(0);
        }
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are forwarded to the Facebook callback manager first, when one exists. Any
            // exception in this method is swallowed.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == ShareUtils.REQUEST_SHARE) {
                // Adds one to the share count of the stored row locally, for example 4 becomes 5,
                // then reports the share to the server with the stored id and type.
                int itemShare = userCenterVideoAdapter.getItemShare(mPosition);
                itemShare = itemShare + 1;
                userCenterVideoAdapter.notifyItemShare(mPosition, itemShare);
                toRaldelinShare(mObjectId, mPosition, String.valueOf(mType));

            } else if (requestCode == 1000 && resultCode == 1001) {
                // The position in the callback bean indexes the adapter list directly, so it must
                // still match the row that was opened.
                CommentCallBackBean callBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
                PageDynamic.RecordsBean items = (PageDynamic.RecordsBean) userCenterVideoAdapter.getData().get(callBackBean.getPosition());

                // For video type "1", clears mSkipToDetail and moves the shared player view back
                // into the row's saved container.
                if (callBackBean.getPosition() >= 0 && callBackBean.getVideoType().equals("1")) {
                    mSkipToDetail = false;
                    addPlayerFormParent();
                }
                onClapCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getClapCall()));
                onCommentCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getCommentCall()));
                // The share count is applied only when it differs from the row's current myShares.
                // For example, a row at 5 with a callback of "5" is left untouched.
                if (!TextUtils.equals(callBackBean.getShareCall(), String.valueOf(items.getMyShares()))) {
                    onShareCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getShareCall()));
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The parameters shadow the fields of the same names; the caller passes those field values in.
     */
    private void toRaldelinShare(String objId, int mPosition, String mType) {
        Api.instance().toShare(objId, mType).
                compose(this.bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<InteractionData>() {
            @Override
            public void onSuccess(HttpResult<InteractionData> result) {
                if (result.getStatus() == 0) {
                } else {
                    // Status 0 needs no action, because the count was already raised locally. Any
                    // other status only shows a toast and logs the message.
                    MixToast(mContext.getResources().getString(R.string.unsuccessful_sharing));
                    Log.e("ShareDebug", "raldelin share error is " + result.getMsg());
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (errorCode == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                } else {
                    MsgUtils.setMsg(msg);
                }
            }
        });
    }


    private void onShare(BaseQuickAdapter adapter, int position) {
        // The row's id, title and type are stored in fields first, because the dialog and Facebook
        // callbacks read those fields later.
        String objectId = userCenterVideoAdapter.getData().get(position).getObjectId();
        String title = userCenterVideoAdapter.getData().get(position).getTitle();
        int type = userCenterVideoAdapter.getData().get(position).getType();

        mObjectId = objectId;
        mPosition = position;
        mType = type;

        ShareDialogFragment fragment = new ShareDialogFragment(getActivity(), this, objectId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String url, String title) {
                // A new CallbackManager is created for each Facebook share. Keeping it in the
                // field lets onActivityResult deliver the dialog's result to it.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(UserUploadFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful Facebook share reaches SharePresenter with the stored
                        // row; cancel and error do nothing.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), userCenterVideoAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setContentTitle(title).build();

                shareDialog.show(content);
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "DF");

    }


    private void addPlayerFormParent() {
        // The player view is detached from its current parent first, because Android does not let
        // a View be added to a second parent.
        removePlayerFormParent();
        if(playerContainer instanceof  FrameLayout){
            if(App.getApplication().getmIjkVideoView()!=null) {
                ((FrameLayout)playerContainer).addView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    private void removePlayerFormParent() {
        if(App.getApplication().getmIjkVideoView()!=null){
            // The cast expects the current parent to be a FrameLayout. When there is no parent,
            // the instanceof check skips the removal.
            FrameLayout mIjkVideoViewParent = (FrameLayout)App.getApplication().getmIjkVideoView().getParent();

            if(mIjkVideoViewParent instanceof  FrameLayout){
                mIjkVideoViewParent.removeView(App.getApplication().getmIjkVideoView());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter data and drops the adapter reference when the fragment is destroyed.
        userCenterVideoAdapter.setNewData(null);
        userCenterVideoAdapter = null;
        KLog.logI("UserUploadFragment", "onDestory");
    }
}
