/*
 * Shows a paged list of users for the uid in the arguments: the people who follow that user when
 * the "follower" argument is 1, otherwise the people that user follows. initView sets up the list,
 * an empty-state view and the pull-to-refresh layout, then loads the first page. Refresh and
 * load-more both call loadFollowUserList, which picks the endpoint and sends each response to
 * success or failure on the main thread. pageNumber is shared state: it is reset to 1 on refresh
 * and incremented after each successful response. Load-more starts off and is turned on by a
 * refresh or by a page that returns rows.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.FollowUserAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowUserListFragment extends BaseFragment {

    @BindView(R.id.easyLayout)
    EasyRefreshLayout easyLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The 1-based page to request next; after the first refresh succeeds it is 2, so the next
     * load-more asks for page 2 with pageSize 20.
     */
    int pageNumber = 1;
    int pageSize = 20;
    //true表示粉丝，false表示关注的人
    private boolean follower;
    /**
     * Read by initIntent, which runs before the first initData so the first request carries it.
     */
    private String uid;

    private LinearLayoutManager layoutManager;
    private FollowUserAdapter adapter;

    AppCompatButton bt_refresh;
    View view_loading;
    View view_loding_error;
    View view_content_empty;
    View rl_main_empty;
    /**
     * Inflated once and given to the adapter as its empty view; success and failure toggle it and
     * its loading and empty children.
     */
    View emptyView;

    @Override
    protected void initView() {
        super.initView();
        // Only an int value of exactly 1 selects the followers list; a missing key gives -1 and so
        // selects the followed-users list.
        follower = getArguments().getInt("follower", -1) == 1;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FollowUserAdapter(R.layout.item_follow_user, getFragmentManager(), 0);
        recyclerView.setAdapter(adapter);

        // Inflated without a parent so the adapter can attach it as its empty view.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        adapter.setEmptyView(emptyView);

        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);

        // Load-more stays off until a page with rows arrives in success.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadFollowUserList(true);
            }

            @Override
            public void onRefreshing() {
                // Skips the reload when the host activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (easyLayout != null) {
                        // Turns load-more back on, since an earlier empty page may have set it to
                        // NONE.
                        easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    }
                    initData();
                }
            }
        });

        // Must run before initData, or the first request would be sent with a null uid.
        initIntent();
        initData();
    }

    private void initIntent() {
        uid = getArguments().getString("uid");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        }
        // Sends visibility changes to onResume and onPause, so a paged fragment gets these calls
        // when shown or hidden; onResume only runs if the fragment is already resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadFollowUserList(false);
    }


    private void loadFollowUserList(final boolean isloadMore) {
        // 刷新时从第一页重新加载
        if (!isloadMore) {
            pageNumber = 1;
        }
        if (!follower) {//关注人
            // Bound until DESTROY so no callback arrives after the fragment is destroyed; results
            // are observed on the main thread because success and failure change views.
            Api.instance().followingUserList(pageNumber, pageSize, uid)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<FollowUserList>() {
                        @Override
                        public void onSuccess(HttpResult<FollowUserList> result) {
                            // Runs before the status is checked, so any response that reaches
                            // onSuccess moves to the next page.
                            pageNumber++;
                            success(result, isloadMore);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            failure(code, isloadMore);
                        }
                    });
        } else {//粉丝user
            Api.instance().followerUserList(pageNumber, pageSize, uid)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<FollowUserList>() {
                        @Override
                        public void onSuccess(HttpResult<FollowUserList> result) {
                            pageNumber++;
                            success(result, isloadMore);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            failure(code, isloadMore);
                        }
                    });
        }
    }

    private void success(HttpResult<FollowUserList> result, boolean isLoadMore) {
        // Only status 0 fills the list; any other status shows the empty state and passes the
        // status and message to MsgUtils.
        if (result.getStatus() == 0) {
            List<FollowUserInfo> records = result.getData().getRecords();
            if (records != null && records.size() > 0) {
                if (isLoadMore) {
                    // Adds straight to the adapter's list; the notifyDataSetChanged below redraws
                    // it.
                    adapter.getData().addAll(records);
                    easyLayout.loadMoreComplete();
                } else {
                    adapter.setNewData(records);
                    easyLayout.refreshComplete();
                }
                emptyView.setVisibility(View.GONE);
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                adapter.notifyDataSetChanged();
            } else {
                if (isLoadMore) {
                    easyLayout.loadMoreComplete();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    view_loading.setVisibility(View.GONE);
                    view_content_empty.setVisibility(View.VISIBLE);
                    easyLayout.refreshComplete();
                }
                // An empty page ends paging; for a user who follows 40 people, pages 1 and 2
                // return 20 each, then page 3 returns none and load-more turns off.
                easyLayout.setLoadMoreModel(LoadModel.NONE);
            }
        } else {
            // The empty state is shown even during a load-more, while rows already in the list
            // stay.
            emptyView.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            if (isLoadMore) {
                easyLayout.loadMoreComplete();
            } else {
                easyLayout.refreshComplete();
            }
            MsgUtils.setMsg(result.getStatus(), result.getMsg());
        }
    }

    private void failure(int code, boolean isLoadMore) {
        // A failed load-more leaves the list and pageNumber unchanged, so the next attempt asks
        // for the same page.
        if (isLoadMore) {
            easyLayout.loadMoreComplete();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
            easyLayout.refreshComplete();
        }
        // Code 102 also shows a network toast; other codes only stop the spinner.
        if (code == 102) {
            MixToast(getResources().getString(R.string.check_network));
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the easyLayout and recycler_view ids bound above.
        return R.layout.fragmetn_follow_refersh;
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {

    }
}
