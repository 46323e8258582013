/*
 * Shows one category of wishes as a paged grid with pull-to-refresh and load-more. The WishType
 * and the column count come from the fragment arguments; type 0 requests the user's saved wishes,
 * and any other type requests that category. Refresh resets pageNum to 1 and replaces the adapter
 * list, load-more appends the next page, and both settle in onsuccess or onfailure, which also
 * switch load-more on or off. The list loads automatically when the fragment is visible with an
 * empty adapter, and UpdateWishEvent keeps an item in step with changes made elsewhere.
 */
package com.raldelin.fun.wish;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.PageWish;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.models.WishType;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.wish.adapter.WishMainAdapter;
import com.raldelin.fun.wish.event.UpdateWishEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WishFragment extends BaseFragment {
    /**
     * emptyView's visibility gates setLoadView, which switches between the loading, error and
     * empty-content views.
     */
    View view_loading;
    AppCompatButton bt_refresh;
    View view_loding_error;
    View view_content_empty;
    View emptyView;
    RecyclerView recyclerView;
    EasyRefreshLayout easyLayout;


    private WishMainAdapter adapter;
    private WishType type;
    /**
     * Defaults to two columns and is replaced by the "spanCount" argument before the layout
     * manager is built.
     */
    private int spanCount = 2;
    /**
     * pageNum is the next page to request. It resets to 1 on refresh and is incremented when a
     * request is issued; a failed request moves it back.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 20;

    @Override
    protected void initView() {
        super.initView();
        // Arguments are read first because spanCount must be known when the GridLayoutManager is
        // created; the arguments bundle has to be present.
        initIntent();
        // After the grid is set up, change animations are turned off so that an item updated in
        // place rebinds without a cross-fade; that cast requires the default animator to be a
        // SimpleItemAnimator.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new WishMainAdapter();
        recyclerView.setAdapter(adapter);
        initEasy();
        // Covers the case where the fragment is already visible when its views are built.
        showFragment();
    }

    private void initIntent() {
        type = (WishType) getArguments().get("type");
        spanCount = getArguments().getInt("spanCount", 2);
    }


    private void initEasy() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_headview, easyLayout, false);
        easyLayout.setRefreshHeadView(headView);
        easyLayout.setLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.load_bottomview, easyLayout, false));
        // Load-more starts disabled and is only turned on after a page with results arrives.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadWishList(true);
            }

            @Override
            public void onRefreshing() {
                // Resetting before the call means a refresh always requests page 1, however far
                // load-more had gone.
                pageNum = 1;
                loadWishList(false);
            }
        });
    }

    private void loadWishList(boolean isLoadMore) {
        if (type.getType() == 0) {
            // pageNum++ sends the current page and then advances: after a refresh page 1 is
            // requested and pageNum becomes 2, and the next load-more asks for 2 and leaves 3. The
            // saved list is bound until the DESTROY event, the category list to bindToLifecycle.
            Api.instance().getSaveWishList(pageNum++, pageSize).compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<PageWish>() {
                        @Override
                        public void onSuccess(HttpResult<PageWish> wishListHttpResult) {
                            if (wishListHttpResult.getStatus() == 0) {
                                onsuccess(wishListHttpResult, isLoadMore);
                            } else {
                                // A non-zero status becomes error type 101, which onfailure treats
                                // like any non-network error by turning load-more off.
                                onfailure(101, wishListHttpResult.getMsg(), isLoadMore);
                            }
                        }

                        @Override
                        public void onFailure(int errorType, String errorMsg) {
                            onfailure(errorType, errorMsg, isLoadMore);
                        }
                    });
        } else {
            Api.instance().getWishListByType(pageNum++, pageSize, type.getType()).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<PageWish>() {
                        @Override
                        public void onSuccess(HttpResult<PageWish> wishListHttpResult) {
                            if (wishListHttpResult.getStatus() == 0) {
                                onsuccess(wishListHttpResult, isLoadMore);
                            } else {
                                onfailure(101, wishListHttpResult.getMsg(), isLoadMore);
                            }
                        }

                        @Override
                        public void onFailure(int errorType, String errorMsg) {
                            onfailure(errorType, errorMsg, isLoadMore);
                        }
                    });
        }

    }

    private void onsuccess(HttpResult<PageWish> pageWishHttpResult, boolean isLoadMore) {
        // On refresh this page's records become the adapter's list; on load-more they are appended
        // to it.
        List<Wish> channels = pageWishHttpResult.getData().getRecords();
        if (isLoadMore) {
            adapter.getList().addAll(channels);
            easyLayout.loadMoreComplete();
            //判断是否还有更多数据
            if (channels.size() == 0) {
                // An empty load-more page is taken as the end of the data and disables load-more;
                // any non-empty page keeps it on, even one shorter than pageSize.
                easyLayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        } else {
            adapter.setList(channels);
            easyLayout.refreshComplete();
            // An empty first page disables load-more and shows the empty-content state; a
            // non-empty page hides emptyView.
            if (channels.size() == 0) {
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                // emptyView is shown again first, since setLoadView skips a hidden emptyView.
                emptyView.setVisibility(View.VISIBLE);
                setLoadView(2);
            } else {
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                emptyView.setVisibility(View.GONE);
            }
        }
        // A full notify covers both paths, since the list was either replaced or appended to.
        adapter.notifyDataSetChanged();
    }

    private void onfailure(int errorType, String errorMsg, boolean isLoadMore) {
        // Undoes the increment made in loadWishList so the same page is requested again; for
        // example, a failed load-more of page 3 leaves pageNum at 3.
        pageNum--;
        if (isLoadMore) {
            easyLayout.loadMoreComplete();
        } else {
            easyLayout.refreshComplete();
        }
        // A network error keeps the current load-more mode so the user can try again; any other
        // error turns load-more off.
        if (errorType == 102) {//无网络错误
            MixToast(getResources().getString(R.string.check_network));
        } else {
            easyLayout.setLoadMoreModel(LoadModel.NONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish;
    }


    @Override
    public void autoRefresh(long delayMillis) {
        // Delegates to the layout's automatic refresh after the given delay, which leads to the
        // onRefreshing handler above.
        easyLayout.autoRefresh(delayMillis);
    }

    /**
     * 刷新列表状态
     */
    @Subscribe
    public void onEventMainThread(UpdateWishEvent event) {
        // The adapter applies the changed wish, for example a save toggled in WishDisplayActivity;
        // that post comes from a main-thread callback, and @Subscribe without a threadMode
        // delivers on the posting thread.
        adapter.updateWish(event.getWish());
    }


    /**
     * Does nothing while emptyView is hidden; state 1 and the default hide emptyView themselves,
     * so after them emptyView must be made visible again before another state takes effect.
     */
    private void setLoadView(int loadState) {
        if (emptyView.getVisibility() == View.GONE) return;
        switch (loadState) {
            case 0: //正在加载
                view_loading.setVisibility(View.VISIBLE);
                view_loding_error.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.GONE);
                break;
            case 1: //正常,有数据
                emptyView.setVisibility(View.GONE);
                break;
            case 2: //正常,但是数据为空
                view_loading.setVisibility(View.GONE);
                view_loding_error.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.VISIBLE);
                break;
            case 3: //加载失败
                view_loading.setVisibility(View.GONE);
                view_loding_error.setVisibility(View.VISIBLE);
                view_content_empty.setVisibility(View.GONE);
                break;
            default:
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reports this fragment's class name as the current analytics screen each time it
            // becomes visible.
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        }
        // Runs on every hint change; showFragment checks visibility itself.
        showFragment();
    }

    private void showFragment() {
        if (getUserVisibleHint()) {
            // The adapter is still null if the hint changes before initView, in which case the
            // automatic load waits for initView's own call; a list that already has items is not
            // reloaded.
            if (null != adapter && adapter.getList().size() == 0) {
                autoRefresh(0);
            }
        }
    }
}
