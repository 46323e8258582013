/*
 * Shows the list of currently available tasks from the server in a RecyclerView, with
 * pull-to-refresh and one empty view that switches between loading, error and empty states.
 * onCreate binds the views, then initView builds the list, the empty view and the refresh layout
 * before it starts the first request. Every load, the first one and each pull refresh, goes
 * through loadMoreData. That method shows the loading state and calls the API. On the main thread
 * it then either replaces the adapter's whole list or shows the error state. Load-more is switched
 * off, so paging never happens.
 */
package com.raldelin.fun.me;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.TaskModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.me.adapter.TaskAdapter;
import com.raldelin.fun.utils.MsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class TaskActivity extends MixFunBaseActivity {

    ImageButton mBtCenterBack;
    View mSplitLine;
    RecyclerView mFmTaskNearbyRv;
    EasyRefreshLayout mFmTaskEasyLayout;
    private TaskAdapter adapter;
    /**
     * Children of emptyView; each request path makes one of the three visible and hides the other
     * two.
     */
    private View view_loding_error, view_loading, view_content_empty;
    private AppCompatButton bt_refresh;//重新加载
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Fills mBtCenterBack, mFmTaskNearbyRv and the other bound fields; it must run before
        // initView, which dereferences them.
        ButterKnife.bind(this);
        initView();
    }



    private void initView() {
        // Order matters: initEmptyView needs the adapter for setEmptyView, and loadMoreData needs
        // the child views that initEmptyView looks up.
        initRecyclerView();
        initEmptyView();
        initEasyLayout();
        loadMoreData();
    }

    private void initRecyclerView() {
        mFmTaskNearbyRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskAdapter(R.layout.item_task_adapter);
        mFmTaskNearbyRv.setAdapter(adapter);
    }

    private void initEmptyView() {
        // Inflated with no parent; the adapter takes ownership once it is set as the empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        adapter.setEmptyView(emptyView);
    }

    private void initEasyLayout() {
        // The refresh layout is passed as parent only for layout params (attach is false); the
        // layout itself attaches the header.
        mFmTaskEasyLayout.setRefreshHeadView(LayoutInflater.from(mFmTaskNearbyRv.getContext()).inflate(R.layout.refresh_headview, mFmTaskEasyLayout, false));
        LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, mFmTaskEasyLayout, false);
        // With LoadModel.NONE only pull-to-refresh fires requests.
        mFmTaskEasyLayout.setLoadMoreModel(LoadModel.NONE);
        mFmTaskEasyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // A pull refresh reruns the same full request and replaces the list.
                initData();
            }
            @Override
            public void onLoadMore() { }
        });
    }

    protected void initData() {
        loadMoreData();
    }

    private void loadMoreData() {
        // Reset to the loading state before each request so a previous error or empty state does
        // not stay on screen.
        view_loding_error.setVisibility(View.GONE);
        view_content_empty.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);

        // observeOn moves the callbacks to the main thread, where the views below may be touched.
        Api.instance().getAvailableTask()
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<TaskModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<TaskModel>> result) {
                        // Drops the result when the activity is no longer alive, so no view of a
                        // closing screen is changed.
                        if (!checkActivityAlive()) return;
                        // Only status 0 counts as success; any other status goes through onFailure
                        // with the server message, so both share the same error UI.
                        if(result.getStatus() == 0){
                            List<TaskModel> data = result.getData();
                            // Ends the refresh animation whether the load came from a pull or from
                            // onCreate.
                            mFmTaskEasyLayout.refreshComplete();
                            // An empty list switches the empty view to its "empty" child before
                            // the list is cleared.
                            if (data.size() == 0) {
                                view_loding_error.setVisibility(View.GONE);
                                view_loading.setVisibility(View.GONE);
                                view_content_empty.setVisibility(View.VISIBLE);
                            }
                            // setNewData replaces the adapter's whole list instead of appending.
                            setAdapterData(data);
                        }else {
                            onFailure(ERROR_TYPE_HTTP,result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) return;
                        // The failure path stops the refresh, then shows only the error child.
                        mFmTaskEasyLayout.refreshComplete();
                        view_loading.setVisibility(View.GONE);
                        view_content_empty.setVisibility(View.GONE);
                        view_loding_error.setVisibility(View.VISIBLE);
                        // Code 102 shows the localized check-network string; every other code
                        // passes the message to MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }

                    }
                });

    }

    private void setAdapterData(List<TaskModel> list) {
        adapter.setNewData(list);
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * Reached through the debounced listener set by TaskActivity_ViewBinding; only the back button
     * id is handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_center_Back: {
                onBack();
                break;
            }     
        }
    }
}
