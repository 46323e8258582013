/*
 * Shows a paged list of chat rooms from Api.roomList in an ExploreAdapter, with a header that
 * opens room creation, an empty view, and pull-to-refresh plus load-more through
 * EasyRefreshLayout. Setup runs once, from initView or when the fragment becomes visible, and ends
 * by posting an automatic refresh. Refresh resets pageNumber to 1 and replaces the list; load more
 * appends the next page; a successful response advances pageNumber, while a failure leaves it so
 * the same page is asked for again. Rooms created elsewhere arrive as CreateChatRoomEvent and go
 * to the top.
 */
package com.raldelin.fun.main.fragment;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.CreateChatRoomEvent;
import com.raldelin.fun.main.adapter.ExploreAdapter;
import com.raldelin.fun.releasec.CreateExploreActivity;
import com.raldelin.fun.utils.MsgUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ChatroomFragment extends BaseFragment {
    /**
     * Next page to request; reset to 1 on refresh and raised after each successful response,
     * whether or not it has rows.
     */
    private int pageNumber = 1;

    private int pageSize = 20;

    /**
     * Lets initData build the list once, though both initView and setUserVisibleHint call it.
     */
    private boolean isFirst = true;

    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;

    private View view_loding_error, view_loading, view_content_empty;
    private View emptyView;
    private AppCompatButton bt_refresh;

    private ExploreAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        initData();
    }

    private void initEasyLayout() {
        //刷新头部
        easyLayout.setRefreshHeadView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.refresh_headview, easyLayout, false));
        //底部
        final View bottomView = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(bottomView);
        //默认关闭Bottom
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadMoreData(true);
            }

            @Override
            public void onRefreshing() {
                // Skips the request when there is no activity or it is finishing, since the
                // response handlers work on views and resources.
                if (getActivity() == null || getActivity().isFinishing()) return;
                pageNumber = 1;
                loadMoreData(false);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExploreAdapter(R.layout.item_explore);
        recyclerView.setAdapter(adapter);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_explore_header, null, false);

        ((TextView) headerView.findViewById(R.id.layout_explore_header_add))
                .setOnClickListener(headerViewListener);

        adapter.setHeaderView(headerView);
    }

    /**
     * Set at construction, so it already exists when initRecyclerView attaches it to the header.
     */
    private View.OnClickListener headerViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), CreateExploreActivity.class);
            v.getContext().startActivity(intent);
        }
    };

    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        adapter.setEmptyView(emptyView);
    }

    private void loadMoreData(final boolean isLoading) {
        // The request is disposed at fragment DESTROY, and results come on the main thread because
        // every handler changes views.
        Api.instance().roomList(pageNumber, pageSize)
                .compose(this.<HttpResult<List<ChatRoomModel>>>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<ChatRoomModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ChatRoomModel>> result) {
                        // Status 0 means success; any other status is handled as a failure and its
                        // message goes to MsgUtils.
                        if (result.getStatus() == 0) {
                            success(result, isLoading);
                        } else {
                            failure(isLoading);
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        failure(isLoading);
                        // Status 102 gets a network hint toast; other codes only end the refresh
                        // or load-more state.
                        if (status == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    private void success(HttpResult<List<ChatRoomModel>> result, boolean isLoading) {
        pageNumber++;
        if (result.getData().size() > 0) {
            // A non-empty page turns load more on; load more appends, while refresh replaces the
            // list and jumps to the top.
            if (isLoading) {
                adapter.addData(result.getData());
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            } else {
                adapter.setNewData(result.getData());
                recyclerView.scrollToPosition(0);
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            // An empty page turns load more off since nothing follows it; on refresh the list is
            // also cleared and the empty message replaces the loading view.
            if (isLoading) {
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                adapter.setNewData(new ArrayList<ChatRoomModel>());
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                emptyView.setVisibility(View.VISIBLE);
                view_content_empty.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
            }
        }
    }

    private void failure(boolean isLoading) {
        // A failed load more only stops the footer and keeps load more on, so the same page can be
        // tried again; a failed refresh turns it off and shows the empty state.
        if (isLoading) {
            easyLayout.loadMoreComplete();
        } else {
            easyLayout.refreshComplete();
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            emptyView.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_people_nearby;
    }

    @Subscribe
    public void onEventMainThread(CreateChatRoomEvent event) {
        adapter.addData(0, event.getModel());
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the screen is reported, while initData does its
        // setup only the first time.
        if (isVisibleToUser) {
            setCurrentScreen();
            initData();
        }
    }

    @Override
    protected void initData() {
        // recyclerView is null until the views are bound, so a call before that leaves isFirst set
        // and setup waits for a later call.
        if (isFirst && recyclerView != null) {
            isFirst = false;
            initRecyclerView();
            initEmptyView();
            initEasyLayout();
            // Posting defers the first refresh to after the layout pass; autoRefresh(1) drives the
            // pull-to-refresh, which calls onRefreshing.
            easyLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (easyLayout == null) return;
                    easyLayout.autoRefresh(1);
                }
            });
        }
    }

    @Override
    public void setCurrentScreen() {
        // Sends the class simple name as both screen name and screen class to Firebase Analytics.
        App.getApplication()
                .getmFirebaseAnalytics()
                .setCurrentScreen(getActivity(),
                        getClass().getSimpleName(),
                        getClass().getSimpleName());
    }

    @Override
    public void autoRefresh(long time) {
        // Starts a refresh after the given time and scrolls existing rows back to the top.
        easyLayout.autoRefresh(time);
        if (adapter.getData().size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
