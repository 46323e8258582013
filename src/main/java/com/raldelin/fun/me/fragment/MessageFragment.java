/*
 * Shows the user's chat list in a pull-to-refresh list, loading it from the chat-list API one page
 * of 20 at a time. initView sets up the RecyclerView, the adapter and a shared empty, loading and
 * error view, then routes the refresh layout's refresh and load-more events into loadChatList.
 * Each response decides whether its rows replace or extend the adapter data, and whether load-more
 * stays on. pageNumber is shared between refresh and load-more calls. The first time the fragment
 * is visible with an empty adapter, it starts a refresh on its own.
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
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.me.adapter.LetterAdapter;
import com.raldelin.fun.wish.event.UpdateWishEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment {


    /**
     * Filled in by MessageFragment_ViewBinding from the layout. initView dereferences all three,
     * so binding has to happen before it runs.
     */
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    View fullEmpty;

    private LetterAdapter adapter;

    //网络请求显示页面
    View emptyView, view_loding_error, view_loading, view_content_empty, rl_main_empty;
    AppCompatButton bt_refresh;

    /**
     * Next page to request. Refresh resets it to 1, and every page that comes back with rows moves
     * it on by one, so a refresh asks for page 1 and the next load-more asks for page 2.
     */
    private int pageNumber = 1;
    /**
     * Sent with every request, so it is also how many rows one load-more step can add.
     */
    private int pageSize = 20;
    /**
     * Lets setUserVisibleHint trigger the automatic first load only once.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter's own empty view, set up below, handles the empty and error states instead
        // of this bound view.
        fullEmpty.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LetterAdapter(R.layout.item_letter);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Inflated without a parent because adapter.setEmptyView attaches it.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        // Stays hidden until a response turns out empty or fails, so it does not flash during the
        // first load.
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        initEasy();
        initEvent();
        // Covers the case where the fragment is already visible when its view is built. An earlier
        // visibility callback found no adapter, so showFragment did nothing then.
        showFragment();
    }


    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more starts off and is switched on only after a page with rows arrives, so an empty
        // list cannot be paged.
        easyLayout.setLoadMoreModel(LoadModel.NONE);

        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadChatList(true);
            }

            @Override
            public void onRefreshing() {
                loadChatList(false);
            }
        });
    }


    /**
     * 网络请求数据
     */
    private void loadChatList(final boolean isLoadMore) {
        // Example: a refresh gets 20 rows, so pageNumber becomes 2. A load-more then gets 5 rows,
        // which are appended, and pageNumber becomes 3. The next load-more gets none, so load-more
        // is turned off and pageNumber stays 3.
        if (!isLoadMore) pageNumber = 1;
        // Sends the current page number. It advances only when a page comes back with rows.
        Api.instance().getChatList(pageNumber, pageSize).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<List<ChatListModel>>() {
            @Override
            public void onSuccess(HttpResult<List<ChatListModel>> result) {
                // Only a non-null, non-empty page re-enables load-more and advances the page.
                if (result.getData() != null && result.getData().size() > 0) {
                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    pageNumber++;
                    if (isLoadMore) {
                        easyLayout.loadMoreComplete();
                        adapter.addData(result.getData());
                    } else {
                        easyLayout.refreshComplete();
                        List<ChatListModel> chats = result.getData();
                        if (chats.size() == 0) {
                            view_loding_error.setVisibility(View.GONE);
                            view_loading.setVisibility(View.GONE);
                            view_content_empty.setVisibility(View.VISIBLE);
                        }
                        adapter.setNewData(chats);
                    }
                } else {
                    if (isLoadMore) {
                        easyLayout.loadMoreComplete();
                        easyLayout.setLoadMoreModel(LoadModel.NONE);
                    } else {
                        view_loding_error.setVisibility(View.GONE);
                        view_loading.setVisibility( View.GONE);
                        view_content_empty.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        easyLayout.setLoadMoreModel(LoadModel.NONE);
                        adapter.setNewData(null);
                        easyLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure leaves pageNumber unchanged, so a retry asks for the same page.
                if (isLoadMore) easyLayout.loadMoreComplete();
                else {
                    easyLayout.refreshComplete();
                    view_loading.setVisibility(View.GONE);
                    view_content_empty.setVisibility(View.GONE);
                    view_loding_error.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Only failure code 102 shows the check-network toast. Other codes show just the
                // error view on refresh, or nothing on load-more.
                if (code == 102)
                    MixToast(getActivity().getResources().getString(R.string.check_network));
            }
        });

    }

    @Override
    public void autoRefresh(long delayTime) {
        easyLayout.autoRefresh(delayTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentScreen();
        }
        KLog.logI(MessageFragment.class.getSimpleName(), "isVisibleToUser: " + isVisibleToUser);
        // The first time the fragment turns visible, it loads if the adapter is still empty.
        if (isVisibleToUser&&isFirst) {
            isFirst =false;
                showFragment();
        }
    }

    @Override
    public void setCurrentScreen() {
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(),
                this.getClass().getSimpleName());
    }


    @Override
    public void onResume() {
        super.onResume();
        KLog.logI(MessageFragment.class.getSimpleName(), "onResume");
    }


    /**
     * Runs only when the fragment is visible and the adapter exists and is empty. autoRefresh(0)
     * makes the layout call onRefreshing, which calls loadChatList(false).
     */
    private void showFragment() {
        if (getUserVisibleHint()) {
            if (adapter != null &&adapter.getData().size() == 0){
                KLog.logI(MessageFragment.class.getSimpleName(), "autoRefresh");
                autoRefresh(0);
            }
        }
    }
    private void readMessage() {
        Api.instance().readMessage(2).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void initEvent() {
    }


    @Subscribe
    public void onEventMainThread(UpdateWishEvent event) {
    }

}
