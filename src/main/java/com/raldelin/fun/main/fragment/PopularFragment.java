/*
 * Shows a paged list of users from the top-follow endpoint, with pull-to-refresh, load-more and a
 * header of tag labels fetched separately. initData does one-time setup, then posts an automatic
 * first refresh. Refresh and load-more both go through loadMoreData, whose flag decides whether
 * rows are replaced or appended. success and failure then settle the refresh layout and the empty
 * view. pageNumber is state shared by all of these, and tapping a tag opens TagsForUserActivity
 * for it.
 */
package com.raldelin.fun.main.fragment;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.CommonUserList;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.main.TagsForUserActivity;
import com.raldelin.fun.main.adapter.CommonUserAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.main.viewholder.CommonUserViewHolder;
import com.nex3z.flowlayout.FlowLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PopularFragment extends BaseFragment {
    RecyclerView recyclerView;
    EasyRefreshLayout easyLayout;

    private CommonUserAdapter adapter;
    /**
     * Next page to request. onRefreshing resets it to 1 and success advances it: a refresh loads
     * page 1 and leaves 2, and the following load-more asks for page 2. A failure leaves it
     * unchanged, so a retry requests the same page.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    private AppCompatButton bt_refresh;
    private View view_loading;
    private View view_loding_error;
    private View view_content_empty;
    private View emptyView;

    /**
     * Makes setup run once, although initView and every visibility change both call initData.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_people_nearby;
    }

    @Override
    protected void initView() {
        super.initView();
        initData();
    }

    private void initEasyLayout() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.refresh_headview, easyLayout, false));
        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(bottomView);
        // Load-more stays off until a response brings a non-empty page, at which point success
        // switches it to COMMON_MODEL.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadMoreData(true);
            }

            @Override
            public void onRefreshing() {
                // No request is made when the hosting activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                pageNumber = 1;
                loadMoreData(false);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonUserAdapter(R.layout.item_common_user, CommonUserViewHolder.TOP_FOLLOW);
        recyclerView.setAdapter(adapter);
    }

    private void initEmptyView() {
        // Inflated without a parent and given to the adapter as its empty view; success and
        // failure toggle its loading and empty sub-views.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        adapter.setEmptyView(emptyView);
    }

    /**
     * goodThumb true means a load-more (rows appended), false a refresh (rows replaced); it is
     * passed on so success and failure finish the matching spinner.
     */
    private void loadMoreData(final boolean goodThumb) {
        // The subscription ends at the fragment's DESTROY event, and results arrive on the main
        // thread because the callbacks change views.
        Api.instance().topFollowList(pageNumber, pageSize)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<CommonUserList>() {
                    @Override
                    public void onSuccess(HttpResult<CommonUserList> httpResult) {
                        // Only status 0 counts as success; any other status is handled as a
                        // failure, and its code and message go to MsgUtils.
                        if (httpResult.getStatus() == 0) {
                            success(httpResult, goodThumb);
                        } else {
                            failure(goodThumb);
                            MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        failure(goodThumb);
                        //当前没有网络
                        if (errorCode == 102) {
                            // Of all error codes, only 102 also shows a toast.
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    private void success(HttpResult<CommonUserList> httpResult, boolean goodThumb) {
        // Advanced for every successful response, whether or not the page has records.
        pageNumber++;
        // An empty load-more page ends paging by setting NONE; an empty refresh page clears the
        // list and shows the empty state.
        if (httpResult.getData().getRecords().size() > 0) {
            if (goodThumb) {
                adapter.addData(httpResult.getData().getRecords());
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            } else {
                adapter.setNewData(httpResult.getData().getRecords());
                // The list was replaced, so it returns to the first row.
                recyclerView.scrollToPosition(0);
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            if (goodThumb) {
                easyLayout.loadMoreComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                adapter.setNewData(new ArrayList<>());
                easyLayout.refreshComplete();
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                emptyView.setVisibility(View.VISIBLE);
                view_content_empty.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A failed load-more only stops its spinner and keeps the rows already shown; a failed refresh
     * also disables load-more and shows the empty state.
     */
    private void failure(boolean goodThumb) {
        if (goodThumb) {
            easyLayout.loadMoreComplete();
        } else {
            easyLayout.refreshComplete();
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            emptyView.setVisibility(View.VISIBLE);
            view_loading.setVisibility(View.GONE);
            view_content_empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(ReloadUser user) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen is reported on every visible call, while initData acts only the first time.
        if (isVisibleToUser) {
            setCurrentScreen();
            initData();
        }
    }

    @Override
    protected void initData() {
        // Does nothing until recyclerView is set, leaving isFirst true so a later call retries.
        // The adapter is built first because the empty view and the header are attached to it.
        if (isFirst && recyclerView != null) {
            isFirst = false;
            //init Recyclerview
            initRecyclerView();
            //empty view
            initEmptyView();
            //刷新/加载
            initEasyLayout();
            //初始化 headerView
            initNearbyTag();
            //auto
            easyLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs after layout, when the field may already be cleared.
                    if (easyLayout == null) {
                        return;
                    }
                    easyLayout.autoRefresh(1);
                }
            });
        }
    }

    @Override
    public void setCurrentScreen() {
        // Reports the fragment's simple class name to Firebase Analytics as both screen name and
        // screen class.
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(),
                getClass().getSimpleName(),
                getClass().getSimpleName());
    }


    @Override
    public void autoRefresh(long duration) {
        easyLayout.autoRefresh(duration);
        // Scrolls to the top only when rows exist.
        if (adapter.getData().size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }


    private void initNearbyTag() {
        Api.instance().nearbyTag()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> httpResult) {
                        // The header is added only for status 0 with at least one tag; failures
                        // are ignored and the list stays without a header.
                        if (httpResult.getStatus() == 0 && httpResult.getData().size() > 0) {
                            initHeaderView(httpResult.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
    }

    private void initHeaderView(List<String> data) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_center_flowlayout, null, false);
        FlowLayout flowLayout = headerView.findViewById(R.id.layout_flowlyout);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This one params object, with 10-pixel margins, is shared by every tag view.
        linearParams.setMargins(10, 10, 10, 10);
        for (int i = 0; i < data.size(); i++) {
            String tag = data.get(i);
            TextView tagButton = new TextView(getContext());
            tagButton.setPadding(28, 10, 28, 10);
            tagButton.setText(tag);
            // Long tags stay on one line of at most 20 ems, cut with an ellipsis at the end.
            tagButton.setMaxEms(20);
            tagButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tagButton.setSingleLine();
            tagButton.setBackgroundResource(R.drawable.gray_bg_focused_corners);
            tagButton.setLayoutParams(linearParams);
            flowLayout.addView(tagButton, linearParams);
            tagButton.setOnClickListener(tagListener);
            // Stores the text with a '#' prefix, so "music" becomes "#music", which tagListener
            // sends on.
            tagButton.setTag("#".concat(tag));
        }
        // After the header is set, the list is notified so the tag labels appear above the rows.
        adapter.setHeaderView(headerView);
        adapter.notifyDataSetChanged();

    }

    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only views tagged in initHeaderView start the activity, and the '#'-prefixed text
            // goes in the "Tags" extra.
            if (view.getTag() != null) {
                String tag = (String) view.getTag();
                Intent intent = new Intent(view.getContext(), TagsForUserActivity.class);
                intent.putExtra("Tags", tag);
                view.getContext().startActivity(intent);
            }
        }
    };

}
