/*
 * Shows a pull-to-refresh, paged feed of video and picture items and routes row actions to
 * comments, sharing, reporting, tags and full-screen images. Loading runs from initData or the
 * refresh gesture through loadVideoList into the adapter. When the user is not signed in and has
 * no token, a guest login runs first and loginNext starts the list. The first load waits until the
 * fragment becomes visible, and MainVideoRefreshEvent re-arms that trigger. Screens opened for a
 * result report back through onActivityResult by request code. mObjectId, mPosition and mType
 * carry the chosen row from the start of a share to its completion.
 */
package com.raldelin.fun.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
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
import com.dueeeke.videoplayer.player.IjkVideoView;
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
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.utils.AuthUtil;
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

import butterknife.BindView;

public class PictureFragment extends BaseFragment implements OnTags, IloginView {
    private static final String TAG = "PictureFragment";
    @BindView(R.id.rvYoutubeVideos)
    RecyclerView rvYoutubeVideos;
    @BindView(R.id.easyLayout)
    EasyRefreshLayout easyLayout;
    /**
     * Inflated in initView and set as the adapter's empty view. It holds the retry button and the
     * loading, error and empty state views below.
     */
    View emptyView;
    @BindView(R.id.im_popovers)
    FreeView im_popovers;
    Button clapItem = null;
    Button CommentItem = null;
    /**
     * Next page to request. A refresh resets it to 1, each request post-increments it, and a
     * failed load-more decrements it. For example, a refresh asks for page 1 and leaves 2, a
     * load-more asks for 2 and leaves 3, and if that fails it drops back to 2 so the retry asks
     * for page 2 again.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * Together with mPosition and mType, records the row being shared so SharePresenter can report
     * it after Facebook or another share target returns. onComment also overwrites mPosition.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    AppCompatButton bt_refresh;
    private Boolean isRepeatRequest = true;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter = null;
    FrameLayout playerContainer = null;
    /**
     * Null until the first Facebook share creates it. Each share replaces it, and onActivityResult
     * forwards every result to the current one.
     */
    CallbackManager callbackManager = null;       //facebook回调监听关联
    private LinearLayoutManager layoutManager = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    /**
     * Stores the visibility flag from setUserVisibleHint. isFirst is true until the first visible
     * moment triggers an auto refresh, and MainVideoRefreshEvent sets it back to true.
     */
    private boolean isVisible;
    private boolean isFirst = true;
    /**
     * Passes this fragment as the login view, so guest login results arrive in loginNext or
     * loginError.
     */
    LoginPresenter loginPresenter = new LoginPresenter(this);

    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    /**
     * loadVideoList, onUUIDAuth and the login callbacks switch these between the loading, error
     * and empty states. They sit inside emptyView, so they are visible only while the adapter has
     * no rows.
     */
    View view_content_empty, view_loding_error, view_loading, rl_main_empty;

    @Override
    protected void initView() {
        super.initView();
        // Inflated with no parent because the adapter attaches the empty view itself.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);

        // The cast requires the host activity to be an RxAppCompatActivity; any other host fails
        // here with a ClassCastException.
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, (RxAppCompatActivity) getActivity(), "pic");
        videoRecyclerViewAdapter.setEmptyView(emptyView);

        // Must run after the adapter and bt_refresh exist, because initEnvent attaches the adapter
        // and the retry click listener.
        initEnvent();
        initEasy();
    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more starts disabled and is enabled only by a refresh or by a page that returns
        // items.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Appends the next page instead of replacing the list.
                loadVideoList(true);
            }

            @Override
            public void onRefreshing() {
                // Re-enables load-more, then reloads from page 1 through initData, which may log
                // in as a guest first.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                initData();
            }
        });
    }

    private void initEnvent() {
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvYoutubeVideos.setLayoutManager(layoutManager);
        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();
        // Turning off change animations keeps the per-row updates, such as clap, comment and share
        // counts, from flashing the whole row.
        simpleItemAnimator.setSupportsChangeAnimations(false);//取消局部刷新的效果
        rvYoutubeVideos.setAdapter(videoRecyclerViewAdapter);
        //设置标签监听
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A tap on the row body and a tap on the comment button both open the comment
                    // screen.
                    case R.id.ll_video_main:
                    case R.id.bt_comment:
                        onComment(adapter, position);
                        break;
                    case R.id.bt_share:
                        onShare(adapter, position);
                        break;
                    default:
                        break;
                }

            }
        });

        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int position, int preAuthClapCount) {
                // Signed-out users get a NeedLoginEvent instead of a clap.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, preAuthClapCount, position);

            }

        });

        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);
        // 设置举报监听
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, final int position) {
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                    return;
                }
                // The dialog offers report, block and share actions, each wired to its own
                // listener below.
                ReportDFragment reportDFragment = new ReportDFragment(1, video.getFavoriteType());
                reportDFragment.show(getActivity().getSupportFragmentManager(), "DF");
                reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int resultCode) {
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtra("ObjId", video.getObjectId());
                        intent.putExtra("position", position);
                        // Request code 2001 is matched in onActivityResult. The row position is
                        // passed along so the result can mark the right item.
                        startActivityForResult(intent, 2001);

                    }
                });
                reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        // 向服务器提交拉黑请求
                        saveVideo(video);
                    }
                });

                reportDFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                    @Override
                    public void share() {
                        // Shares the same row that was reported, using this fragment's adapter.
                        onShare(videoRecyclerViewAdapter, position);


                    }
                });
            }
        });


        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the full initData path, including a guest login if one
                // is needed.
                initData();
            }
        });


        initListViewEnvent(true);
    }

    private void saveVideo(Video video) {
        // Status 0 shows a "Saved" toast and any other status goes to MsgUtils. A failure shows
        // the network message only for code 102; other failure codes show nothing.
        Api.instance().saveVideo(video.getObjectId()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver() {

            @Override
            public void onSuccess(HttpResult t) {
                if (t.getStatus() == 0) {
                    MixToast("Saved");
                } else {
                    MsgUtils.setMsg(t.getStatus(), t.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String error) {

                if (code == 102) {
                    MixToast(getActivity().getResources().getString(R.string.check_network));
                }


            }
        });
    }

    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {


        @Override
        public void onImgExpand(String imgUrl, Rect rect) {
            // The bounds rect is not used; an empty URL opens nothing.
            if (!TextUtils.isEmpty(imgUrl)) {
                toImgExpand(imgUrl);
            }

        }
    };

    private void toImgExpand(String imgUrl) {
        OpenPictureDFragment dFragment = new OpenPictureDFragment();
        dFragment.init(imgUrl);
        dFragment.show(getActivity().getSupportFragmentManager(), "DF");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the back-key listener on every resume, including the manual calls from
        // setUserVisibleHint.
        getFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //获取Fragment是否用户可见，做setUserVisibleHint（boolean
        // isVisibleToUser）回调时，还不具备调用getActivity()的条件
        // 所以用一个isVisible变量保存Fragment是否可见。
        isVisible = isVisibleToUser;

        if (isVisible) {
            setCurrentScreen();
        }

        //在Fragment对于用户可见的时候再请求数据。
        if (isVisible && isFirst) {
            isFirst = false;
            // The views may not be bound yet when the pager first reports visibility, so the
            // refresh runs only once the list exists.
            if (rvYoutubeVideos != null) {
                rvYoutubeVideos.scrollToPosition(0);
                easyLayout.autoRefresh();                                                    // 刷新内容

            }
        }

        // The resume and pause hooks are called directly so that switching tabs behaves like a
        // lifecycle change.
        if (isVisible && isResumed()) {
            onResume();
        } else if (!isVisible) {
            onPause();
        }
    }


    @Override
    public void setCurrentScreen() {
        // Reports the class's simple name as both the screen name and the screen class.
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

    @Override
    protected void initData() {
        super.initData();
        // Guest login is needed only when the user is signed out and no token is stored; in every
        // other case the list loads at once.
        if (!AuthUtil.getIsSign() && TextUtils.isEmpty(OAuthStatic.token)) {
            //未登录且无令牌时先获取游客权限
            onUUIDAuth();
        } else {
            loadVideoList(false);
        }
    }

    private void loadVideoList(final Boolean isLoadMore) {
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // Requests pageNumber, then advances it. The other arguments are the page size, the
        // device's country code, a fixed type argument of 3, and a value read from Firebase remote
        // config.
        Api.instance().newGetVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode((Activity) mContext), 3, FireBaseConfig.getInstance().getLongValue(FireBaseConfig.KEY_RECOMM_CON))
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {


                    @Override
                    public void onSuccess(HttpResult<ListReuslt> result) {
                        if (result.getStatus() == 0) {
                            // A non-empty page keeps load-more enabled, and an empty or null page
                            // turns it off, which marks the end of the feed.
                            if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            // Load-more appends the page; a refresh replaces the whole list and
                            // shows the empty state when the page has no items.
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, result.getData().getContent());
                            } else {
                                easyLayout.refreshComplete();
                                if (result.getData().getContent() == null || result.getData().getContent().size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                setAdapterData(isLoadMore, result.getData().getContent());
                            }
                        } else {
                            // An expired token clears the token and user in memory and in storage,
                            // starts a new guest login, and opens LoginActivity in a new, cleared
                            // task.
                            if (result.getStatus() == MsgUtils.INVALID_AUTHORIZATION) {
                                KLog.logE("okhttp", "请求首页列表数据token过期  error is = " + result.getMsg());
                                OAuthStatic.token = null;
                                OAuthStatic.user = null;
                                SimpleDAOHelper.delAllUser();
                                SimpleDAOHelper.putToken(null);
                                onUUIDAuth();
                                // 跳转登陆
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                //处理其它状态码的逻辑
                                onFailure(ERROR_TYPE_HTTP, result.getMsg());
                            }
                        }
                    }


                    @Override
                    public void onFailure(int code, String error) {
                        KLog.logE("okhttp", "请求首页列表数据 error is = " + error);
                        // Undoes the increment from the request so the next load-more retries the
                        // same page.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            // Only a failed refresh shows the error view with its retry button; a
                            // failed load-more keeps the rows already shown.
                            easyLayout.refreshComplete();
                            view_loding_error.setVisibility(View.VISIBLE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                        }
                        // Code 102 is treated as a network problem; any other failure shows its
                        // message through MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(error);
                        }
                    }

                });
    }


    private void setAdapterData(Boolean isLoadMore, List<Video> content) {

        // Load-more adds rows after the existing ones, while a refresh replaces the adapter's
        // list.
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(content);
        } else {
            videoRecyclerViewAdapter.setNewData(content);
        }

    }


    /**
     * 广告View回收
     */
    private void initListViewEnvent(Boolean isRecycle) {
        // Rows scrolled off screen have their ad container emptied, so recycled rows do not keep
        // earlier ad views. The flag parameter is not read.
        rvYoutubeVideos.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                LinearLayout ll = view.findViewById(R.id.ll_adview);
                if (ll != null) {
                    ll.removeAllViews();
                }
            }
        });
    }


    private void onComment(BaseQuickAdapter adapter, int position) {
        // Signed-out users are asked to log in instead.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter adapter1 = (VideoRecyclerViewAdapter) adapter;
        playerContainer = (FrameLayout) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_framelayout);
        // Stores the row's player view in the App object and reads its playing state below, so the
        // comment screen can refer to the same player.
        App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rvYoutubeVideos, position, R.id.video_player));
//        页面跳入
        Video video = adapter1.getData().get(position);
        // Copies the row's fields into the bean passed to CommentActivity. Counts are sent as
        // strings, and the position is included so the result can find the row.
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
        IsPlaying = App.getApplication().getmIjkVideoView().isPlaying();
        mPosition = position;
        // For type 1 items, mSkipToDetail is set in addition to the playing state and position.
        if (video.getType() == 1) {

            mSkipToDetail = true;
        }
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("CommentDetailsBean", bean);
        // Request code 1000 matches the comment branch of onActivityResult, which expects result
        // code 1001.
        startActivityForResult(intent, 1000);
    }


    /**
     * 设置标签跳转
     *
     * @param tag
     */
    @Override
    public void onToTags(String tag) {
        // Tag pages require sign-in; signed-out users get a NeedLoginEvent instead.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        } else {
            Intent intent = new Intent(getActivity(), TagsActivity.class);
            intent.putExtra("Tags", tag);
            startActivity(intent);
        }
    }


    /**
     * Updates one row's comment count in place through the adapter, using the RecyclerView to
     * reach the bound view.
     */
    public void onCommentCallback(int position, int commentCount) {
        videoRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, commentCount);

    }

    public void onClapCallback(int position, int clapCount) {
        videoRecyclerViewAdapter.refreshClap(rvYoutubeVideos, position, clapCount);
    }

    public void onShareCallback(int position, int preClaps) {
        videoRecyclerViewAdapter.notifyItemShare(position, preClaps);
    }


    /**
     * 捕获返回键事件
     */
    private void getFocus() {
        // Making the root view focusable in touch mode and requesting focus lets it receive
        // hardware key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, and it goes to onBack; every other
                // key event returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        onBack();
                        return true;

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        });
    }

    private void onBack() {

    }

    @Override
    public void autoRefresh(long delayTime) {
        // Null checks allow this to be called before the views are bound. Scrolling to the top
        // first makes the delayed refresh start from the first row.
        if (rvYoutubeVideos != null) {
            rvYoutubeVideos.scrollToPosition(0);
        }

        if (easyLayout != null) {
            easyLayout.autoRefresh(delayTime);
        }
    }


    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
        // Empties the list and re-arms isFirst, so the next time the fragment becomes visible a
        // fresh auto refresh runs.
        videoRecyclerViewAdapter.setNewData(new ArrayList<Video>());
        isFirst = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (callbackManager != null) {
                // The Facebook manager gets every result first, whatever the request code, so its
                // share callback can fire.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            // Results from the comment screen carry new clap, comment and share counts for the row
            // given by the callback position.
            if (requestCode == 1000 && resultCode == 1001) {
                Bundle bundle = data.getExtras();
                CommentCallBackBean callBackBean = (CommentCallBackBean) bundle.get("CommentCallBackBean");
                Video video = ((Video) ((VideoRecyclerViewAdapter) videoRecyclerViewAdapter).getData().get(callBackBean.getPosition()));

                onClapCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getClapCall()));
                onCommentCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getCommentCall()));
                // The share count is compared as strings and updated only when it changed. For
                // example, "5" against myShares 5 is equal, so the row is left alone.
                if (!TextUtils.equals(callBackBean.getShareCall(), String.valueOf(video.getMyShares()))) {

                    onShareCallback(callBackBean.getPosition(), NumberFormatUtils.parseInt(callBackBean.getShareCall()));

                }

            } else if (requestCode == ShareUtils.REQUEST_SHARE) {
                // When a share returns through the generic share flow, it is recorded for the row
                // saved by onShare.
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
            } else if (requestCode == 2001) {
                //举报成功
                if (data == null) return;
                if (resultCode == Activity.RESULT_OK) {
                    int reportPosition = data.getIntExtra("position", -1);
                    // The returned position is range-checked against the current list before the
                    // row is marked as reported; a missing extra gives -1 and is ignored.
                    if (reportPosition > -1 && reportPosition < videoRecyclerViewAdapter.getData().size()) {
                        videoRecyclerViewAdapter.reportSucessNotify(reportPosition);
                    }

                }
            }
        } catch (Exception e) {

        }
    }


    /************分享*****************/
    private void onShare(BaseQuickAdapter adapter, int position) {
        // Signed-out users get a NeedLoginEvent instead of a share.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        VideoRecyclerViewAdapter adapter1 = (VideoRecyclerViewAdapter) adapter;

        String objectId = adapter1.getData().get(position).objectId;
        String title = adapter1.getData().get(position).getTitle();
        int type = adapter1.getData().get(position).getType();
        // Saved before the dialog opens because the share completes later, in the Facebook
        // callback or in onActivityResult.
        mObjectId = objectId;
        mPosition = position;
        mType = type;

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment(getActivity(), this, objectId, title, new ShareDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareUrl, String title) {

                // A new callback manager is created per Facebook share and replaces the previous
                // one; onActivityResult forwards results to it.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(PictureFragment.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Only a successful Facebook share is reported to the server; a cancel or
                        // an error does nothing.
                        SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .setContentTitle(title)
                        .build();
                // Shares a link built from the dialog's URL and title.
                shareDialog.show(linkContent);

            }
        });
        shareDialogFragment.show(getActivity().getSupportFragmentManager(), "DF");


    }

    private void onUUIDAuth() {
        // Shows the loading state while the guest login runs; the result arrives in loginNext or
        // loginError.
        view_loding_error.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        view_content_empty.setVisibility(View.GONE);

        // Logs in with the guest type and fixed client credentials; the three trailing arguments
        // are passed as null.
        loginPresenter.login(((RxAppCompatActivity) getActivity()), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }

    @Override
    public void loginNext(HttpResult<TokenBean> account) {
        // A null result changes nothing. Status 0 loads the first page, and any other status shows
        // the error view with its retry button.
        if (account != null) {
            if (account.getStatus() == 0) {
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
    public void loginError(String msg) {
        // The message is only logged; the error view is shown in every case so the user can retry.
        if (msg != null) {
            KLog.logE("okhttp", "游客权限获取失败 error is = " + msg);
        }
        view_loding_error.setVisibility(View.VISIBLE);
        view_loading.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
    }


}
