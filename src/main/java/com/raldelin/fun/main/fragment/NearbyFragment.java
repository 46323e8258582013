/*
 * Shows a paged list of nearby users, fetched from the server for the device's latitude and
 * longitude. Loading waits for a location. The first time the page becomes visible it asks the
 * location presenter, whose callback stores the position and fetches page 1, and any load
 * attempted before a fix asks for a location instead. Pull-to-refresh restarts at page 1 and
 * replaces the list, load-more appends the next page, and a sequence number lets only the newest
 * request update the screen. An empty view inside the adapter shows the loading, empty and failure
 * states, and each location success or failure is logged to Firebase Analytics.
 */
package com.raldelin.fun.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.CommonUserList;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.main.adapter.CommonUserAdapter;
import com.raldelin.fun.main.presenter.AutoLocationPresenter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.main.viewholder.CommonUserViewHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/*
 * 功能描述: 附近的人
 */

public class NearbyFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AutoLocationPresenter autoLocationPresenter;
    /**
     * The last fix from the location callback; it is only read once located is 1.
     */
    private double latitude, longitude;
    /**
     * Starts at 0 and becomes 1 on the first valid fix. Nothing in this class sets it back to
     * 0.
     */
    private int located;//是否定位到
    private CommonUserAdapter adapter;
    @BindView(R.id.easyLayout)
    EasyRefreshLayout easyLayout;

    //空样式
    private View emptyView, view_loding_error;
    /**
     * Children of emptyView; request outcomes toggle these instead of touching the list.
     */
    private View view_loading, view_content_empty;
    private AppCompatButton bt_refresh;
    private View rl_main_empty;


    /**
     * The next page to request. It is reset to 1 before each refresh and advanced only on a
     * successful response, so a failed load-more retries the same page.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Blocks overlapping requests. A load-more made while one is in flight is dropped, not
     * queued; a refresh supersedes the request in flight.
     */
    private boolean request;
    /**
     * Incremented on every request. A response whose captured number differs from it has been
     * overtaken by a later request and is ignored.
     */
    private int requestSeq;
    /**
     * Cleared by the first visible hint that arrives while the view exists, so the initial
     * location request happens once.
     */
    private boolean isFirst = true;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_people_nearby;
    }

    @Override
    protected void initView() {
        super.initView();
        // Order matters: initEmptyView hands its view to the adapter that initRecyclerView
        // creates.
        initEasyLayout();
        initRecyclerView();
        initEmptyView();
        //初始化定位器
        autoLocationPresenter = new AutoLocationPresenter(this, new AutoLocationPresenter.Callback() {
            @Override
            public void callback(String address, double latitude, double longitude) {
                // The callback can arrive after the view is torn down; a null layout means there
                // is nothing to update.
                if(easyLayout==null)
                    return;
                // Any pair other than 0,0 counts as a fix; 0,0 takes the failure branch.
                if (latitude != 0 || longitude != 0) {
                    NearbyFragment.this.latitude = latitude;
                    NearbyFragment.this.longitude = longitude;
                    NearbyFragment.this.located = 1;
                    // Reset first so that a new position always starts from page 1 and replaces
                    // the list.
                    pageNumber=1;
                    loadMoreData(false);
                    firebaseEvent(true);
                } else {
                    // Once a fix exists, a later failed lookup keeps the old position and list
                    // instead of blanking the screen.
                    if (located == 1) return;
                    view_loading.setVisibility(View.GONE);
                    view_content_empty.setVisibility(View.VISIBLE);
                    easyLayout.refreshComplete();
                    firebaseEvent(false);
                }
            }
        });
        // Paired with unregisterReceiver() in onDestroyView().
        autoLocationPresenter.registerReceiver();
    }

    /**
     * Receives ReloadUser events but takes no action, so those events leave this list unchanged.
     */
    @Subscribe
    public void onEventMainThread(ReloadUser reloadUser) {
    }

    private void initEasyLayout() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View loadView = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(loadView);
        // Load-more stays off until a refresh or a page returns records.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadMoreData(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh that starts while the activity is missing or finishing is skipped,
                // which leaves the header as it is.
                if (getActivity() == null||getActivity().isFinishing())
                    return;
                pageNumber=1;
                loadMoreData(false);
            }
        });

    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonUserAdapter(R.layout.item_common_user, CommonUserViewHolder.PEOPLE_NEARBY);
        recyclerView.setAdapter(adapter);

    }
    private void initEmptyView() {
        // Inflated without a parent; the adapter attaches it.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);

        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        //加载失败
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        //加载中
        view_loading = emptyView.findViewById(R.id.view_loading);
        //内容空的界面
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        adapter.setEmptyView(emptyView);
    }
    private void loadMoreData(boolean loadMore){
        // With no fix yet, nothing is fetched. The call turns into a location request, and the
        // location callback calls back in with loadMore false once a position exists.
        if (located == 0) {
            autoLocationPresenter.locate();

            return;
        }
        if(request && loadMore)
            return;
        request=true;
        // Example: a refresh made while load-more request 3 is in flight becomes request 4. When 3
        // answers, 3 ≠ 4, so it only closes the footer, and the answer to 4 fills the list.
        final int seq = ++requestSeq;


        Api.instance().peopleNearbyList(pageNumber,pageSize,latitude,longitude)
                .compose(this.<HttpResult<CommonUserList>>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<CommonUserList>(){
                    @Override
                    public void onSuccess(HttpResult<CommonUserList> httpResult) {
                        // The stale branch returns without touching request, which now belongs to
                        // the newer call.
                        if (seq != requestSeq) {
                            if (loadMore) easyLayout.loadMoreComplete();
                            return;
                        }
                        // Status 0 is the success code. Any other status goes through the failure
                        // path, and its message and status are handed to MsgUtils.
                        if(httpResult.getStatus()==0){
                            success(httpResult, loadMore);
                        }else {
                            failure(loadMore);
                            String msg = httpResult.getMsg();
                            int status = httpResult.getStatus();
                            MsgUtils.setMsg(status, msg);
                        }
                        request=false;
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (seq != requestSeq) {
                            if (loadMore) easyLayout.loadMoreComplete();
                            return;
                        }
                        request=false;
                        failure(loadMore);
                        // Code 102 also shows the check-network toast; other codes only update the
                        // empty view.
                        if(code == 102){
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    private void success(HttpResult<CommonUserList> httpResult, boolean loadMore) {
        // Example: a refresh requests page 1, success makes this 2, and the next load-more asks
        // for page 2.
        pageNumber++;
        // A page with records turns load-more on. An empty page turns it off, and on a refresh it
        // also clears the list and shows the empty state.
        if (httpResult.getData().getRecords().size() > 0) {
            if (loadMore) {
                adapter.addData(httpResult.getData().getRecords());
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

            } else {
                adapter.setNewData(httpResult.getData().getRecords());
                recyclerView.scrollToPosition(0);
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
            rl_main_empty.setVisibility(View.GONE);
        } else {
            if (loadMore) {
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);

            } else {
                adapter.setNewData(new ArrayList<>());
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                rl_main_empty.setVisibility(View.VISIBLE);
                view_content_empty.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A failed load-more keeps the list and the load-more mode. A failed refresh turns load-more
     * off and sets the empty view to its empty state without clearing the adapter's data.
     */
    private void failure(boolean loadMore) {
        if (loadMore) {
            easyLayout.loadMoreComplete();
        } else {
            easyLayout.refreshComplete();
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            rl_main_empty.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentScreen();
        }
        //首次定位
        if (isFirst && isVisibleToUser && easyLayout != null) {
            isFirst = false;
            autoLocationPresenter.locate();
        }
    }

    @Override
    public void setCurrentScreen() {
        //设置当前页面到Firebase统计
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(),
                getClass().getSimpleName());
    }
    @Override
    public void autoRefresh(long delay) {
        // The layout's refresh runs onRefreshing, which reloads page 1.
        easyLayout.autoRefresh(delay);
        recyclerView.smoothScrollToPosition(0);
    }

    //定位的firebase埋点
    private void firebaseEvent(boolean success) {
        // The chosen string serves as both the event name and its ITEM_NAME parameter.
        String locationStatus = success ? "nearby_location_request" : "nearby_location_failed";
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, locationStatus);
        App.getApplication().getmFirebaseAnalytics().logEvent(locationStatus, bundle);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter decides the outcome; a result of -1 makes the page show the empty state
        // and stop the refresh header.
        int result = autoLocationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (result == -1) {
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
            easyLayout.refreshComplete();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Done before the presenter reference is dropped so its receiver is released. The
        // callback's easyLayout check covers a torn-down view.
        autoLocationPresenter.unregisterReceiver();
        autoLocationPresenter = null;
    }
}
