/*
 * Shows a paged, pull-to-refresh list of HotContent items in a RecyclerView inside an
 * EasyRefreshLayout. initView first wires up the adapter, the empty view with its loading, error
 * and empty states, the report dialog and the refresh events, and only then calls initData.
 * initData either starts a guest login through LoginPresenter or resets pageNumber and loads the
 * first page. The guest login answers through loginNext or loginError, and a successful one loads
 * the list. Every load goes through loadNewsList, which shares pageNumber with initData and
 * replaces or appends rows depending on isLoadMore. A MainVideoRefreshEvent posted on the EventBus
 * scrolls to the top and starts a refresh.
 */
package com.raldelin.fun.main.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.HotContent;
import com.raldelin.basicres.models.PageHotContent;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.listener.OnReportClickListener;
import com.raldelin.fun.login.presenter.LoginPresenter;
import com.raldelin.fun.login.view.IloginView;
import com.raldelin.fun.main.adapter.HotContentAdapter;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.widget.FreeView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HotContentFragment extends BaseFragment implements IloginView {
    private static final String TAG = "HotContentFragment";
    /**
     * HotContentFragment_ViewBinding assigns these from the layout, so they are null before
     * binding and after unbind.
     */
    RecyclerView rvYoutubeVideos;
    EasyRefreshLayout easyLayout;
    FreeView im_popovers;
    /**
     * initEvent sets these from the inflated main_empty_list view; switching their visibility
     * picks which of the loading, error or empty states the empty view shows.
     */
    View           emptyView;
    View           view_loding_error;
    View           view_loading;
    View           view_content_empty;
    View           rl_main_empty;
    AppCompatButton bt_refresh;
    private HotContentAdapter adapter;
    /**
     * Built when the field is created, with this fragment as the view, so login results come back
     * through loginNext and loginError.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this);
    /**
     * Next page to request. loadNewsList sends the current value and advances it when a page
     * arrives with status 0, so after the first load of page 1 it holds 2.
     */
    int pageNumber = 1;
    /**
     * Number of items asked for in each page request.
     */
    int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.foryou_fragment_layout;
    }

    /**
     * initEvent must run before initData. initData may call onUUIDAuth, which touches the state
     * views, and a loaded page is written into the adapter; initEvent creates both.
     */
    @Override
    protected void initView() {
        super.initView();
        initEvent();
        initEasy();
        initData();
    }

    private void initEvent() {
        // 去掉动画
        ((SimpleItemAnimator) rvYoutubeVideos.getItemAnimator()).setSupportsChangeAnimations(false);
        rvYoutubeVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HotContentAdapter(R.layout.item_hot_content);
        rvYoutubeVideos.setAdapter(adapter);

        // 空布局
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        // The retry button reruns initData, so it retries the guest login when there is no sign-in
        // and no token, and reloads page 1 otherwise.
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // The adapter shows this view while its list is empty.
        adapter.setEmptyView(emptyView);

        // data is cast to HotContent, and its id is turned into a string for the report call.
        adapter.setOnReportClickListener(new OnReportClickListener() {
            @Override
            public void onReport(final Object data, int position) {
                ReportDFragment reportDFragment = new ReportDFragment(3);
                reportDFragment.show(getActivity().getSupportFragmentManager(),"DF");
                reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                    @Override
                    public void onReport(int reportId) {
                        // Sends type 101 for the item, whatever reportId the dialog hands back.
                        report(((HotContent) data).getId()+"",101);
                    }
                });
                reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                    @Override
                    public void onBlock() {
                        // Blocking the item goes through the same report call with type 102.
                        report(((HotContent) data).getId()+"",102);
                    }
                });
            }
        });

    }

    private void initEasy() {//set headview
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(inflate);
        // Load-more starts switched off; loadNewsList turns it on once a page with records
        // arrives.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                loadNewsList(true);
            }

            @Override
            public void onRefreshing() {
                // The refresh callback can fire while the activity is finishing, so the work is
                // skipped in that case.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if(easyLayout!=null)
                        easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    initData();
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (!AuthUtil.getIsSign()&&TextUtils.isEmpty(OAuthStatic.token)) {//未登录，并且token为空，
            // No list load happens here; loginNext starts it after the guest login succeeds.
            onUUIDAuth();
        } else {
            // A refresh restarts at page 1, and loadNewsList(false) replaces the list instead of
            // appending to it.
            pageNumber = 1;
            loadNewsList(false);
        }

    }



    /**
     * When isLoadMore is true, the page is appended; when false, it replaces the list. pageNumber
     * advances only when a page arrives with status 0, so a failed call asks for the same page again.
     */
    private void loadNewsList(final Boolean isLoadMore) {
        // bindUntilEvent(DESTROY) drops the result once the fragment is destroyed, and observeOn
        // runs the callbacks on the main thread because they change views.
        Api.instance()
                .getNews(pageNumber,pageSize)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageHotContent>() {
                    @Override
                    public void onSuccess(HttpResult<PageHotContent> t) {
                        // Status 0 means success; any other status is shown through MsgUtils
                        // below.
                        if (t.getStatus() == 0) {
                            pageNumber++;
                            List<HotContent> records = t.getData().getRecords();
                            List<HotContent> data = adapter.getData();
                            if (isLoadMore) {//分页获取
                                // Only an empty appended page switches load-more off. If the
                                // server returns pages of 20, 20 and 5, the 5-record page still
                                // leaves load-more on, and only an empty fourth page stops paging.
                                if (records.size() == 0) {
                                    easyLayout.setLoadMoreModel(LoadModel.NONE);
                                } else {
                                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                                }
                                // Rows are added straight into the adapter's own list; the
                                // notifyDataSetChanged call below is what makes them appear.
                                data.addAll(records);
                                easyLayout.loadMoreComplete();
                            } else {
                                // An empty first page shows the empty state and disables both
                                // pull-to-refresh and load-more.
                                if (records.size() == 0) {//首次获取数据为空
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                    easyLayout.setEnablePullToRefresh(false);
                                    easyLayout.setLoadMoreModel(LoadModel.NONE);
                                } else {
                                    easyLayout.setEnablePullToRefresh(true);
                                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                                }
                                // Clearing first makes a refresh replace the old rows rather than
                                // add to them.
                                data.clear();
                                data.addAll(records);
                                easyLayout.refreshComplete();
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            // The spinner is stopped even on a non-zero status, so the layout does
                            // not stay in its refreshing or loading state.
                            MsgUtils.setMsg(t.getStatus(), t.getMsg());
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                            } else {
                                easyLayout.refreshComplete();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure also ends the spinner and leaves pageNumber as it was. Only
                        // code 102 shows a message, the network-check text.
                        if (isLoadMore) {
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                        }
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    /**
     * Sends a report for objectId with the given type; bindToLifecycle ends the call along with
     * the fragment's lifecycle.
     */
    private void report(String objectId, int type) {
        Api.instance()
                .report(objectId,type)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> t) {
                        // Status 0 shows a confirmation toast; any other status goes to MsgUtils.
                        if (t.getStatus() == 0) {
                            MixToast("Successful report, we will deal with it as soon as possible.");
                        } else {
                            MsgUtils.setMsg(t.getStatus(),t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "user/report = errer msg:" + msg);
                        // Code 102 shows the network-check text; other codes pass the failure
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
     * 获取游客身份权限
     */
    private void onUUIDAuth() {
        //开启访客权限判断布局，开始loading； 获取访客权限成功后，去掉提示布局，返回视频List，
        view_loding_error.setVisibility(View.GONE);
        // Shows the loading state and hides the error and empty states until the login answers.
        view_loading.setVisibility(View.VISIBLE);
        view_content_empty.setVisibility(View.GONE);
        // Guest login with fixed strings. getActivity is cast to RxAppCompatActivity, so the host
        // activity must be one. The answer arrives in loginNext or loginError.
        loginPresenter.login(((RxAppCompatActivity)getActivity()), "mixFun_android", "mixFun_android", LoginPresenter.TYPE_GUEST, null, null, null);
    }



    @Override
    public void autoRefresh(long delay) {
        // The delay argument is not used; the refresh starts at once.
        easyLayout.autoRefresh();
    }

    @Override
    public void loginNext(HttpResult<TokenBean> t) {//访客权限认证返回
        // A null result changes nothing, so the loading state stays on screen; a non-zero status
        // switches to the error state.
        if (t != null) {
            if (t.getStatus() == 0) {//打印日志
                KLog.logE("okhttp", "获取游客权限 success");
                // Loads with isLoadMore false, so the rows replace whatever the list held.
                loadNewsList(false);
            } else {//认证失败
                view_loding_error.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loginError(String e) {//访客权限认证错误
        if (e != null) {//打印日志
            KLog.logE("okhttp", "游客权限获取失败 error is = " + e);
        }
        // The error state is shown even when e is null.
        view_loding_error.setVisibility(View.VISIBLE);
        view_loading.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
    }

    /**
     * EventBus subscriber. It returns early when the activity is gone; otherwise it jumps to the
     * first row and starts a refresh.
     */
    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        rvYoutubeVideos.scrollToPosition(0);
        easyLayout.autoRefresh();
    }
}
