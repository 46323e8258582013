/*
 * Shows a paged list of letters in a RecyclerView inside a pull-to-refresh layout. onCreate binds
 * the views, builds the adapter with an inflated empty view, wires the refresh and load-more
 * callbacks, then starts a refresh. Both callbacks go through loadLetterList, which requests one
 * page and then either replaces the adapter data or adds to it. pageNumber is the state shared
 * across requests: a refresh resets it to 1, and each request moves it forward.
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
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.basicres.models.LetterListModel;
import com.raldelin.basicres.models.LetterModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.LetterAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateLetterActivity extends MixFunBaseActivity {


    /**
     * Set by PrivateLetterActivity_ViewBinding, so this and recyclerView stay null until
     * ButterKnife.bind runs in onCreate.
     */
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    /**
     * Found inside the inflated empty view in initView, not bound from the activity layout.
     */
    AppCompatButton bt_refresh;

    protected EventBus eventBus = EventBus.getDefault();

    private LetterAdapter adapter;

    /**
     * After an empty refresh or a failed refresh, the handlers make one of the loading,
     * empty-content and error panels visible and hide the other two.
     */
    View emptyView, view_loding_error, view_loading, view_content_empty, rl_main_empty;

    /**
     * Next page to request, 1-based. It is post-incremented on every request and stepped back
     * when a load-more request fails.
     * A refresh asks for page 1 and leaves 2, so the next load-more asks for page 2.
     */
    int pageNumber = 1;
    /**
     * Records asked for per page. Any non-empty page keeps load-more on, so paging stops only at
     * the first empty page and not at a short one.
     */
    int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_letter);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // initView and initEasy then use the bound easyLayout and recyclerView.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        initView();
        initEasy();
        easyLayout.autoRefresh();//第一次进来的时候 自动刷新
    }

    private void initView() {


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LetterAdapter(R.layout.item_letter);
        // The cast below assumes the default item animator, which is a SimpleItemAnimator. Turning
        // off change animations stops rows from cross-fading when an item is updated in place.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // Inflated with no parent, so it appears only when the adapter shows it as its empty view.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);


        adapter.setEmptyView(emptyView);
    }


    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        easyLayout.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false));

        // Load-more stays off until the first refresh starts, so no later page can be asked for
        // before page 1.
        easyLayout.setLoadMoreModel(LoadModel.NONE);

        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadLetterList(true);
            }

            @Override
            public void onRefreshing() {
                loadLetterList(false);
                // This runs right after the request is sent. The response arrives later on the
                // main thread and can switch load-more back off when page 1 is empty.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        });
    }

    private void loadLetterList(boolean isLoadMore) {
        // Example: a refresh sends page 1 and leaves 2, then two load-mores send 2 and 3 and leave
        // 4.
        if (!isLoadMore)
            pageNumber = 1;
        Api.instance()
                .userMessageList(
                        pageNumber++,
                        pageSize,
                        2
                ).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<LetterListModel>() {
                    @Override
                    public void onSuccess(HttpResult<LetterListModel> result) {
                        // The response may arrive after the screen has closed, and returning here
                        // keeps the handler away from views that are gone.
                        if (!checkActivityAlive()) return;
                        // A non-empty page keeps load-more available. A null or empty page stops
                        // the spinner and switches load-more off.
                        if (result.getData() != null && result.getData().getRecords() != null
                                && result.getData().getRecords().size() > 0) {
                            easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

                        } else {
                            easyLayout.loadMoreComplete();
                            easyLayout.setLoadMoreModel(LoadModel.NONE);
                        }

                        // Null data or null records become an empty list, so the adapter calls
                        // below never receive null.
                        List<LetterModel> records = result.getData() == null || result.getData().getRecords() == null
                                ? new ArrayList<LetterModel>() : result.getData().getRecords();
                        if (isLoadMore) {
                            easyLayout.loadMoreComplete();
                            adapter.addData(records);
                        } else {
                            easyLayout.refreshComplete();
                            // A refresh replaces all rows, while a load-more appends. When page 1
                            // is empty the adapter shows its empty view, and the block below picks
                            // that view's empty-content panel.
                            adapter.setNewData(new ArrayList<ChatListModel>(records));
                            if (result.getData() == null || result.getData().getRecords() == null
                                    || result.getData().getRecords().size() == 0) {
                                view_loding_error.setVisibility(View.GONE);
                                view_loading.setVisibility(View.GONE);
                                view_content_empty.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) return;
                        // A failure stops the spinner. A failed load-more steps pageNumber back so
                        // the same page is asked for again; a failed refresh shows the error view.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.GONE);
                            view_loding_error.setVisibility(View.VISIBLE);
                        }

                        // 102: no network connection
                        if (code == 102) {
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
     * Click target for the back icon, wired up by PrivateLetterActivity_ViewBinding. Any other id
     * is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_notifitation_center_back_iv:
                onBack();
                break;
            default:
        }
    }


    @Override
    protected void onDestroy() {
        // The guard skips unregister whenever register did not happen.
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
