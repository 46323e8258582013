/*
 * Shows the user's notification list in a pull-to-refresh RecyclerView. onCreate binds the views,
 * registers with the default EventBus, builds the adapter and the shared empty view, sets up the
 * refresh layout, and starts a refresh at once. Each refresh fetches the whole list from the API
 * and replaces the adapter's data on the main thread. The empty view switches between its loading,
 * error and empty panels depending on the outcome. onDestroy removes the EventBus registration
 * made in onCreate.
 */
package com.raldelin.fun.me;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.NotificationModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.NotificationAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationActivity extends MixFunBaseActivity {

    /**
     * NotificationActivity_ViewBinding fills these during ButterKnife.bind, so they stay null
     * until onCreate has bound them.
     */
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    AppCompatButton bt_refresh;

    private NotificationAdapter adapter;
    View emptyView;
    /**
     * Panels inside emptyView; the request callbacks toggle their visibility to show the error or
     * empty state.
     */
    View view_loding_error, view_loading, view_content_empty, rl_main_empty;

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        // Binding has to come before initView and initEasy, which use recyclerView and easyLayout;
        // the returned unbinder goes into an inherited field.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        initView();
        initEasy();
        // autoRefresh starts the first load, which reaches loadNotificationList through the
        // onRefreshing callback registered in initEasy, so initEasy has to run first.
        easyLayout.autoRefresh();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(R.layout.item_notification);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Inflated without a parent and passed to the adapter through setEmptyView; the panel
        // references below are taken from it first so the callbacks can switch them.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh=emptyView.findViewById(R.id.bt_refresh);
        view_loding_error= emptyView.findViewById(R.id.lLayout_error);
        view_loading=emptyView.findViewById(R.id.view_loading);
        view_content_empty=emptyView.findViewById(R.id.view_empty);
        rl_main_empty=emptyView.findViewById(R.id.rl_main_empty);

        adapter.setEmptyView(emptyView);
    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        easyLayout.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false));
        // Load-more is turned off, so the onLoadMore callback below has no work and is left empty.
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

    //刷新notification list
    private void loadNotificationList() {

        // observeOn delivers the callbacks on the main thread, which they need because they change
        // view visibility and the adapter.
        Api.instance().userNotificationList()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<NotificationModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<NotificationModel>> model) {
                        KLog.logI("raldelin_notification", model.toString());
                        // The list returned by getData is cleared and refilled in place, and
                        // notifyDataSetChanged then redraws every row.
                        List<NotificationModel> data = adapter.getData();
                        List<NotificationModel> notificationList = model.getData();
                        // With zero items the error and loading panels are hidden and the empty
                        // panel is shown; for example, a response with an empty data list ends
                        // with view_content_empty visible and no rows.
                        if (notificationList.size()==0){
                            view_loding_error.setVisibility(View.GONE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.VISIBLE);
                        }
                        data.clear();
                        data.addAll(notificationList);
                        easyLayout.refreshComplete();
                        adapter.closeExpand();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        // On failure the refresh indicator is stopped first, then the error panel
                        // replaces the loading and empty panels; only status 102 also shows a
                        // toast with the check_network string.
                        easyLayout.refreshComplete();
                        view_loading.setVisibility(View.GONE);
                        view_content_empty.setVisibility(View.GONE);
                        view_loding_error.setVisibility(View.VISIBLE);
                        if (status == 102){
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * Only the back icon is wired to this handler, by NotificationActivity_ViewBinding; other ids
     * fall through the switch.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_notifitation_center_back_iv:
                finishActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The check stops unregister from running when the activity is not currently registered.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();

    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
