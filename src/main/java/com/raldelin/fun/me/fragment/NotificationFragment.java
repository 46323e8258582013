/*
 * Shows the user's notifications in a pull-to-refresh list without paging. Every refresh fetches
 * the full list and replaces the adapter rows in place. initView builds the list and a shared
 * empty, loading and error view, and wires the layout's refresh event to loadNotificationList. The
 * first time the fragment becomes visible, it calls readMessage(1) and starts a refresh. Later
 * visibility changes are also passed on to onResume and onPause.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.NotificationModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.NotificationAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NotificationFragment extends BaseFragment {
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    View fullEmpty;

    View emptyView, view_loding_error, view_loading, view_content_empty, rl_main_empty;
    AppCompatButton bt_refresh;

    private NotificationAdapter adapter;

    /**
     * Limits the readMessage call and the automatic first load to the first time the fragment is
     * visible.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter's empty view, set below, shows the empty state instead of this bound view.
        fullEmpty.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationAdapter(R.layout.item_notification);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        initEasy();


    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        easyLayout.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false));
        // setLoadMoreModel is only given NONE in this class, so the list never pages and
        // onLoadMore stays empty.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                loadNotificationList();
            }
        });
    }

    private void loadNotificationList() {
        Api.instance().userNotificationList().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<List<NotificationModel>>() {
            @Override
            public void onSuccess(HttpResult<List<NotificationModel>> result) {
                KLog.logI("raldelin_notification",result.toString());
                // Edits the list returned by the adapter in place, then notifyDataSetChanged
                // redraws all rows.
                List<NotificationModel> oldList = adapter.getData();
                List<NotificationModel> notifications = result.getData();

                // An empty response shows the empty-content panel and hides the loading and error
                // panels.
                if (notifications.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    view_loding_error.setVisibility(View.GONE);
                    view_loading.setVisibility(View.GONE);
                    view_content_empty.setVisibility(View.VISIBLE);
                }

                // Clearing before addAll makes each refresh a full replacement. For example, three
                // old rows plus two fetched rows leave two rows.
                oldList.clear();
                oldList.addAll(notifications);
                easyLayout.refreshComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                // stop the refresh indicator on failure too
                easyLayout.refreshComplete();
                if (code == 102)
                    MixToast(getContext().getResources().getString(R.string.check_network));
            }
        });

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentScreen();
        }
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            readMessage();
            // easyLayout is still null if this runs before the views are bound. In that case the
            // list is requested directly instead of through the layout's refresh animation.
            if (easyLayout!=null)
                easyLayout.autoRefresh();
            else
                loadNotificationList();
        }

        // Treats tab visibility as part of the lifecycle: becoming visible while resumed re-runs
        // onResume, and becoming hidden runs onPause.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void setCurrentScreen() {
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(),
                this.getClass().getSimpleName());
    }

    @Override
    public void autoRefresh(long delayTime) {
        easyLayout.autoRefresh(delayTime);
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }
    /**
     * Sends a read request with argument 1 and ignores both success and failure.
     */
    private void readMessage() {
        Api.instance().readMessage(1).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }
}
