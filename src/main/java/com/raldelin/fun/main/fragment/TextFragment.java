/*
 * Shows a pull-to-refresh, paged list of text posts and routes each row's comment, clap, share and
 * report actions to other screens. A pull, the retry button or the first visible pass goes through
 * initData, which loads page 1 when the user is signed in or a token exists. Otherwise it first
 * runs a guest login, and loginNext loads the list on success. loadVideoList either replaces or
 * appends adapter rows and switches the loading, error and empty states inside the adapter's empty
 * view. Comment, report and share screens are started for a result, and onActivityResult writes
 * the returned counts or report state back into the matching row.
 */
package com.raldelin.fun.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.login.presenter.LoginPresenter;
import com.raldelin.fun.login.view.IloginView;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.adapter.TextRecyclerViewAdapter;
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

/**
 * Implements IloginView so the LoginPresenter created below reports guest-login results back
 * through loginNext and loginError.
 */
public class TextFragment extends BaseFragment implements IloginView {

    private static final String TAG = "PictureFragment";

    /**
     * Bound by TextFragment_ViewBinding; every auto-refresh path scrolls it back to position 0
     * before refreshing.
     */
    RecyclerView rvYoutubeVideos;

    FreeView im_popovers;

    public static Boolean isRepeatRequest = true;

    /**
     * Pull-to-refresh container whose refresh and load-more events drive initData and
     * loadVideoList(true); each request must end its gesture with refreshComplete or
     * loadMoreComplete, or the header or footer keeps spinning.
     */
    EasyRefreshLayout easyLayout;

    private TextRecyclerViewAdapter textRecyclerViewAdapter;

    /**
     * Inflated with no parent and handed to the adapter as its empty view, so the retry button and
     * the three state views below are on screen only while the adapter holds no rows.
     */
    View emptyView;

    View rl_main_empty;

    AppCompatButton bt_refresh;

    /**
     * Loading, error and empty states inside emptyView; the load and login paths usually set all
     * three together so that one state shows at a time.
     */
    View view_loading;

    View view_loding_error;

    View view_content_empty;

    /**
     * Next page to request. A refresh resets it to 1, and it advances each time a request is sent.
     * A failed load-more steps it back so the same page is requested again.
     */
    int pageNumber = 1;

    int pageSize = 20;

    /**
     * Row chosen by the last share action (mPosition is also set by onComment); onActivityResult
     * and the Facebook success callback read these to credit the share to that row.
     */
    String mObjectId = null;

    int mPosition = 0;

    int mType = 0;

    private boolean isVisible;

    FrameLayout playerContainer = null;

    /**
     * Created only when a Facebook share starts; while it is null, onActivityResult skips
     * forwarding results to it.
     */
    CallbackManager callbackManager = null;

    private LinearLayoutManager layoutManager = null;

    private SimpleItemAnimator simpleItemAnimator = null;

    /**
     * True until the page first becomes visible; it gates the one-time auto-refresh in
     * setUserVisibleHint, and MainVideoRefreshEvent sets it back to true.
     */
    private boolean isFirst = true;


    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    LoginPresenter loginPresenter;

    {
        // Created in an instance initializer, so the presenter exists from construction, before
        // any lifecycle callback can call onUUIDAuth.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // The adapter and the emptyView children must exist before initEnvent, which attaches the
        // adapter and sets the retry listener; initEasy registers refresh events last.
        textRecyclerViewAdapter = new TextRecyclerViewAdapter(R.layout.item_text_layout, (RxAppCompatActivity) getActivity());

        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);

        bt_refresh = emptyView.findViewById(R.id.bt_refresh);

        view_loding_error = emptyView.findViewById(R.id.lLayout_error);

        view_loading = emptyView.findViewById(R.id.view_loading);

        view_content_empty = emptyView.findViewById(R.id.view_empty);

        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);

        textRecyclerViewAdapter.setEmptyView(emptyView);

        initEnvent();

        initEasy();

    }

    private void initEasy() {

        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));

        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);

        easyLayout.setLoadMoreView(view);

        // Load-more starts off and is switched on by each pull-to-refresh or by a non-empty page,
        // so paging cannot start before a refresh has begun.
        easyLayout.setLoadMoreModel(LoadModel.NONE);

        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

                // pageNumber already points one past the last requested page, so this fetches the
                // next page and appends it.
                loadVideoList(true);

            }

            @Override
            public void onRefreshing() {

                // Re-enabled here because an earlier empty page may have switched load-more to
                // NONE.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

                initData();

            }

        });


    }

    private void initEnvent() {

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        rvYoutubeVideos.setLayoutManager(layoutManager);

        simpleItemAnimator = (SimpleItemAnimator) rvYoutubeVideos.getItemAnimator();

        // Turns off change animations, so the notifyItem updates for clap, comment and share
        // counts redraw a row in place without a cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        rvYoutubeVideos.setAdapter(textRecyclerViewAdapter);


        textRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    // The comment button, the row body and the text content all open the comment
                    // screen.
                    case R.id.bt_comment:
                    case R.id.ll_video_main:
                    case R.id.tv_text_content_m:
                        onComment(adapter, position);
                        break;

                    case R.id.bt_share:
                        onShare(adapter, position);
                        break;


                }
            }
        });

        textRecyclerViewAdapter.setOnClapClickListener(new TextRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int clapIndex, int position) {

                // Guests get a NeedLoginEvent instead of the action; the report, comment and share
                // paths use the same check.
                if (!AuthUtil.getIsSign()) {

                    EventBus.getDefault().post(new NeedLoginEvent());

                } else {

                    textRecyclerViewAdapter.notifyItemClap(rvYoutubeVideos, position, clapIndex);

                }


            }
        });

        textRecyclerViewAdapter.setOnReportClickListener(new TextRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, int position) {
                if (!AuthUtil.getIsSign()) {

                    EventBus.getDefault().post(new NeedLoginEvent());

                } else {

                    // A report dialog comes first; picking an option opens ReportActivity with the
                    // row's object id and position, and request code 2001 lets onActivityResult
                    // find that row again.
                    ReportDFragment reportDFragment = new ReportDFragment(4);
                    reportDFragment.show(getActivity().getSupportFragmentManager(),
                            "DF");

                    reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                        @Override
                        public void onReport(int type) {

                            Intent intent = new Intent(getActivity(), ReportActivity.class);

                            intent.putExtra("ObjId", video.getObjectId());

                            intent.putExtra("position", position);

                            startActivityForResult(intent, 2001);

                        }
                    });

                }
            }
        });

        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry goes through initData, not loadVideoList, so a missing token triggers a
                // guest login first.
                initData();

            }
        });

        initListViewEnvent(true);

    }

    private void saveVideo(String videoId) {
        Api.instance().saveVideo(videoId).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.getStatus() == 0) {

                    MixToast("Saved");

                } else {

                    MsgUtils.setMsg(result.getStatus(), result.getMsg());

                }
            }

            @Override
            public void onFailure(int code, String msg) {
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
        // Runs on a real resume and also when setUserVisibleHint forwards visibility, so focus and
        // the key listener are re-applied whenever the page is shown.
        super.onResume();

        getFocus();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisible = isVisibleToUser;
        //fragment可见时
        if (isVisibleToUser) {

            setCurrentScreen();

        }

        // The one-time first refresh; isFirst is cleared even when the list view is still null, so
        // a hint that arrives before binding does not start it.
        if (isVisibleToUser && isFirst) {

            isFirst = false;

            if (rvYoutubeVideos != null) {

                rvYoutubeVideos.scrollToPosition(0);


                easyLayout.autoRefresh();

            }

        }


        // In a pager a hidden page can stay resumed, so visibility changes are forwarded to
        // onResume and onPause by hand.
        if (isVisibleToUser && isResumed()) {
            onResume();

        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void setCurrentScreen() {

        // Reports this fragment's simple class name as both the screen name and the screen class.
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());

    }


    @Override
    protected void initData() {
        super.initData();

        String token = OAuthStatic.token;

        // Either a signed-in user or a held token is enough to fetch directly; with neither, the
        // guest login must finish before any list request.
        if (AuthUtil.getIsSign() || !TextUtils.isEmpty(token)) {

            loadVideoList(false);
        } else {

            onUUIDAuth();

        }

    }

    /**
     * isADD true appends the next page; false restarts at page 1 and replaces the list, and each
     * call first shows the loading state.
     */
    private void loadVideoList(Boolean isADD) {

        view_loding_error.setVisibility(View.GONE);

        view_content_empty.setVisibility(View.GONE);

        view_loading.setVisibility(View.VISIBLE);

        if (!isADD) {

            pageNumber = 1;

        }

        long recommCon = FireBaseConfig.getInstance().getLongValue(FireBaseConfig.KEY_RECOMM_CON);

        // pageNumber++ sends the current page and advances at once: a refresh sends page 1 and
        // leaves 2, the next load-more sends 2 and leaves 3, and a failed load-more sets it back
        // to 2.
        Api.instance().newGetVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode((Activity) mContext), 4, recommCon)
                .compose(this.<HttpResult<ListReuslt>>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt>() {

                    @Override
                    public void onSuccess(HttpResult<ListReuslt> result) {

                        if (result.getStatus() == 0) {

                            // A non-empty page keeps load-more on; a null or empty page ends
                            // paging by switching it to NONE.
                            if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {

                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

                            } else {

                                easyLayout.loadMoreComplete();

                                easyLayout.setLoadMoreModel(LoadModel.NONE);

                            }

                            if (isADD) {

                                easyLayout.loadMoreComplete();

                                setAdapterData(isADD, result.getData().getContent());

                            } else {

                                easyLayout.refreshComplete();

                                // An empty first page swaps loading for the empty state;
                                // setNewData with that empty list then keeps emptyView showing.
                                if (result.getData().getContent() == null || result.getData().getContent().size() == 0) {

                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }

                                setAdapterData(isADD, result.getData().getContent());

                            }

                        } else {

                            // Expired authorization clears the in-memory and stored token and
                            // user, starts a new guest login, and opens LoginActivity on a cleared
                            // task.
                            if (result.getStatus() == MsgUtils.INVALID_AUTHORIZATION) {

                                KLog.logE("okhttp", "请求首页列表数据token过期" + " error is = " + result.getMsg());


                                OAuthStatic.token = null;

                                OAuthStatic.user = null;

                                SimpleDAOHelper.delAllUser();

                                SimpleDAOHelper.putToken(null);

                                onUUIDAuth();

                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);

                                //FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK 清空任务栈后启动登录页
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent2);

                            } else {

                                // Other server statuses reuse the network-failure path, so the
                                // gesture is still completed and the error state is shown.
                                onFailure(ERROR_TYPE_HTTP, result.getMsg());

                            }
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        KLog.logE("okhttp", "请求首页列表数据 error is = " + msg);

                        if (isADD) {

                            pageNumber--;

                            easyLayout.loadMoreComplete();

                        } else {

                            // A failed refresh shows the error state, whose retry button calls
                            // initData again.
                            easyLayout.refreshComplete();


                            view_loding_error.setVisibility(View.VISIBLE);

                            view_loading.setVisibility(View.GONE);

                            view_content_empty.setVisibility(View.GONE);

                        }

                        if (code == 102) {

                            MixToast(getResources().getString(R.string.check_network));

                        } else {

                            MsgUtils.setMsg(msg);

                        }

                    }
                });

    }

    private void setAdapterData(Boolean isADD, List<Video> content) {

        // addData keeps the existing rows and appends after them; setNewData discards them, which
        // is why only refreshes take this branch.
        if (isADD) {

            textRecyclerViewAdapter.addData(content);

        } else {

            textRecyclerViewAdapter.setNewData(content);

        }
    }

    private void initListViewEnvent(Boolean isListView) {

        // When a row detaches from the window, its ll_adview container is emptied, so the recycled
        // row does not carry old child views.
        rvYoutubeVideos.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                LinearLayout ll_adview = view.findViewById(R.id.ll_adview);

                if (ll_adview != null) {

                    ll_adview.removeAllViews();

                }

            }
        });

    }

    /**
     * Copies the row's Video fields and its list position into a CommentDetailsBean and opens
     * CommentActivity with request code 1000; onActivityResult later reads a position from the
     * returned CommentCallBackBean to update the row.
     */
    private void onComment(BaseQuickAdapter adapter, int position) {

        if (!AuthUtil.getIsSign()) {

            EventBus.getDefault().post(new NeedLoginEvent());

        } else {

            Video video = (Video) adapter.getData().get(position);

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

            bean.setUid(video.getUid());

            bean.setContent(video.getContent());

            bean.setTag(video.getTag());

            mPosition = position;

            Intent intent = new Intent(mContext, CommentActivity.class);

            intent.putExtra("CommentDetailsBean", bean);

            startActivityForResult(intent, 1000);

        }

    }

    /**
     * Writes the returned comment, clap and share counts into one row through the adapter, without
     * reloading the list.
     */
    public void onCommentCallback(int position, int count) {

        textRecyclerViewAdapter.notifyItemComment(rvYoutubeVideos, position, count);

    }


    public void onClapCallback(int position, int count) {

        textRecyclerViewAdapter.notifyItemClap(rvYoutubeVideos, position, count);

    }

    public void onShareCallback(int position, int count) {

        textRecyclerViewAdapter.notifyItemShare(position, count);

    }

    private void getFocus() {

        // The root view must be focusable and focused to receive key events; only the key-up of
        // BACK is consumed (true), and every other key returns false.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) { //监听按键的抬起事件

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_BACK: // 监听back键
                            onBack();
                            return true;

                    }
                }
                return false;

            }
        });
    }

    private void onBack() {


    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent updata) {

        // Clears the rows and re-arms isFirst, so the next time the page becomes visible it
        // scrolls to the top and auto-refreshes.
        textRecyclerViewAdapter.setNewData(new ArrayList<>());

        isFirst = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (callbackManager != null) {


                // Forwarded first so the Facebook ShareDialog callback registered in onShare can
                // fire before the request codes are checked.
                callbackManager.onActivityResult(requestCode, resultCode, data);

            }

            // Result 1001 from the comment screen: clap and comment counts are always written
            // back, parsed from the strings in the callback bean.
            if (requestCode == 1000 && resultCode == 1001) {

                CommentCallBackBean call = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");

                Video tempResult = (Video) textRecyclerViewAdapter.getData().get(call.getPosition());

                onClapCallback(call.getPosition(), NumberFormatUtils.parseInt(call.getClapCall()));

                onCommentCallback(call.getPosition(), NumberFormatUtils.parseInt(call.getCommentCall()));

                // The share count is updated only when the returned string differs from the row's
                // current count; for example, "5" against 5 skips the call.
                if (!TextUtils.equals(call.getShareCall(), String.valueOf(tempResult.getMyShares()))) {

                    onShareCallback(call.getPosition(), NumberFormatUtils.parseInt(call.getShareCall()));

                }


            } else if (requestCode == ShareUtils.REQUEST_SHARE) {

                // Credits a share for the row saved in mObjectId, mPosition and mType when the
                // share started.
                SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), textRecyclerViewAdapter);

            } else if (requestCode == 2001 && data != null) {
                if (resultCode == -1) {
                    //举报成功返回

                    int report_position = data.getIntExtra("position", -1);

                    // The position must still be in range, because the list may have been
                    // refreshed or cleared while ReportActivity was open; -1 means the extra was
                    // missing.
                    if (report_position > -1 && report_position < textRecyclerViewAdapter.getData().size()) {

                        textRecyclerViewAdapter.reportSucessNotify(report_position);

                    }

                }
            }

        } catch (Exception e) {


        }


    }

    /**
     * Saves the row's id, position and type for the result paths, then shows ShareDialogFragment;
     * choosing Facebook builds a link share for the given URL and title.
     */
    private void onShare(BaseQuickAdapter adapter, int position) {

        if (!AuthUtil.getIsSign()) {

            EventBus.getDefault().post(new NeedLoginEvent());

        } else {

            TextRecyclerViewAdapter textRecyclerViewAdapterShare = (TextRecyclerViewAdapter) adapter;

            String objectId = textRecyclerViewAdapterShare.getData().get(position).objectId;

            String title = textRecyclerViewAdapterShare.getData().get(position).getTitle();

            int temp_type = textRecyclerViewAdapterShare.getData().get(position).getType();

            mObjectId = objectId;

            mPosition = position;

            mType = temp_type;

            ShareDialogFragment facebookShareDF = new ShareDialogFragment(getActivity(), this, objectId, title, new ShareDialogFragment.OnShareListener() {

                @Override
                public void onFaceBookShare(String videoUrl, String title) {

                    // Created before the dialog is shown, so onActivityResult can pass the share
                    // result into it and reach onSuccess below.
                    callbackManager = CallbackManager.Factory.create();

                    ShareDialog shareDialog = new ShareDialog(TextFragment.this);

                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {


                        @Override

                        public void onSuccess(Sharer.Result result) {

                            SharePresenter.onShare((RxAppCompatActivity) getActivity(), mObjectId, mPosition, String.valueOf(mType), textRecyclerViewAdapterShare);


                        }


                        @Override

                        public void onCancel() {


                        }


                        @Override

                        public void onError(FacebookException error) {


                        }

                    });

                    shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(videoUrl)).setContentTitle(title).build());

                }
            });

            facebookShareDF.show(getActivity().getSupportFragmentManager(), "DF");

        }

    }

    /**
     * Shows the loading state and requests a guest token; the outcome arrives in loginNext or
     * loginError.
     */
    private void onUUIDAuth() {

        view_loding_error.setVisibility(View.GONE);

        view_loading.setVisibility(View.VISIBLE);

        view_content_empty.setVisibility(View.GONE);

        loginPresenter.login((RxAppCompatActivity) getActivity(), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }


    @Override
    public void loginNext(HttpResult<TokenBean> result) {

        // A null result changes nothing; status 0 loads page 1, and any other status shows the
        // error state with retry.
        if (result != null) {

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
    public void loginError(String msg) {

        if (msg != null) {

            KLog.logE("okhttp", "游客权限获取失败" + " error is = " + msg);

        }

        // The error state is shown whether or not a message came back, so the retry button stays
        // reachable.
        view_loding_error.setVisibility(View.VISIBLE);

        view_loading.setVisibility(View.GONE);

        view_content_empty.setVisibility(View.GONE);

    }

    @Override
    public void autoRefresh(long delayMilis) {

        // Both views are checked because this can be called while the bound views are not set, for
        // example after unbind cleared them.
        if (rvYoutubeVideos != null) {

            rvYoutubeVideos.scrollToPosition(0);
        }

        if (easyLayout != null) {

            easyLayout.autoRefresh(delayMilis);

        }

    }

    @Override
    public void onDestroyView() {

        // Drops the presenter reference before the base class tears the view down.
        loginPresenter = null;

        super.onDestroyView();

    }
}
