/*
 * Shows the user's private-message list as pages of LetterModel fetched with message type 3,
 * inside an EasyRefreshLayout where pull-to-refresh reloads page 1 and load-more appends the next
 * page. pageNumber is the cursor shared by both paths and by the failure handler. Tapping a row's
 * ll_parent opens SendMessageDialog and posts the typed text as a private letter to that row's
 * relateUid. The first time the fragment becomes visible it marks type-3 messages read and, if the
 * list is still empty, starts a refresh; an inflated empty layout appears when a refresh returns
 * no records.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.LetterListModel;
import com.raldelin.basicres.models.LetterModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.dialog.SendMessageDialog;
import com.raldelin.fun.me.adapter.YouAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.wish.event.UpdateWishEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ActivityFragment extends BaseFragment {

    /**
     * Injected by ActivityFragment_ViewBinding from the fragment layout and set back to null by
     * its unbind.
     */
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    View fullEmpty;

    /**
     * These five views live inside emptyView, not the fragment layout, and are looked up in
     * initView; the load callbacks switch between their loading, error and empty sub-views.
     */
    View rl_main_empty;
    View view_content_empty;
    View view_loading;
    View view_loding_error;
    AppCompatButton bt_refresh;


    private YouAdapter adapter;

    /**
     * Handed to the adapter as its empty view; it stays GONE until a refresh comes back without
     * records.
     */
    View emptyView;


    //页码和每页的数量
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Cleared on the first visible call of setUserVisibleHint so readMessage and that showFragment
     * call run once.
     */
    private boolean isFirst = true;


    @Override
    protected void initView() {
        super.initView();

        // fullEmpty from the fragment layout is hidden; the empty state is drawn instead by
        // emptyView through the adapter.
        fullEmpty.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new YouAdapter(R.layout.item_you);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Inflated without a parent because the adapter attaches it itself when its data is empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.main_empty_list, null, false);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
        rl_main_empty = emptyView.findViewById(R.id.rl_main_empty);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        initEasy();
        initEvent();
        // Covers the case where the fragment is already visible when its view is built;
        // setUserVisibleHint covers the reverse order.
        showFragment();
    }


    /**
     * 初始化EasyRefreshLayout列表
     */
    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more starts off and is switched to COMMON_MODEL only after a page returns records,
        // so an empty list cannot fire onLoadMore.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current pageNumber, while refresh lets loadActivityList
                // reset it to 1.
                loadActivityList(true);
            }

            @Override
            public void onRefreshing() {
                loadActivityList(false);
            }
        });
    }

    private void initEvent() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on ll_parent are handled; YouAdapter.convert registers that child view
                // for each row.
                if (view.getId() == R.id.ll_parent) {
                    LetterModel model = (LetterModel) adapter.getItem(position);
                    sendMessageDialog(model);
                }
            }
        });
    }

    /**
     * Builds a FollowUserInfo from the row's avatar and nickname only, so the dialog can show the
     * recipient; the text handed to callBak is posted to relateUid. Status 0 toasts Success, other
     * statuses go to MsgUtils, and of the failures only code 102 shows the network message.
     */
    private void sendMessageDialog(LetterModel model) {
        FollowUserInfo followUserInfo = new FollowUserInfo();
        followUserInfo.setAvatar(model.getAvatar());
        followUserInfo.setNickname(model.getNickname());
        new SendMessageDialog(followUserInfo, new StringCallBack() {
            @Override
            public void callBak(String callBack) {
                // Appending an empty string turns relateUid into the String the API takes.
                Api.instance().postPrivateLetter(model.getRelateUid() + "", callBack).observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> data) {
                                if (data.getStatus() == 0) {
                                    MixToast("Success");
                                } else {
                                    MsgUtils.setMsg(data.getStatus(), data.getMsg());
                                }

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                if (code == 102) {
                                    MixToast(getResources().getString(R.string.check_network));
                                }
                            }
                        });
            }
        }).show(getActivity().getSupportFragmentManager(), "DF");
    }


    /**
     * 获取私信列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadActivityList(final boolean isLoadMore) {
        // A refresh always restarts from page 1; a load-more keeps the counter left by the
        // previous request.
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // Post-increment: the current page is requested and the counter advances when the request
        // is made, and a failed load-more steps it back. For example, a refresh asks for page 1
        // and leaves 2 for the next load-more.
        Api.instance().userMessageList(pageNumber++, pageSize, 3).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<LetterListModel>() {
                    @Override
                    public void onSuccess(HttpResult<LetterListModel> data) {

                        // Any non-empty page means more may follow, so load-more is re-enabled
                        // before branching.
                        if (data.getData() != null
                                && data.getData().getRecords() != null
                                && data.getData().getRecords().size() > 0) {
                            easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            if (isLoadMore) {
                                // Load-more appends the page after the rows already shown.
                                easyLayout.loadMoreComplete();
                                adapter.addData(data.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                List<LetterModel> commentList = data.getData().getRecords();
                                if (commentList.size() == 0) {
                                    view_loding_error.setVisibility(View.GONE);
                                    view_loading.setVisibility(View.GONE);
                                    view_content_empty.setVisibility(View.VISIBLE);
                                }
                                // A refresh replaces the whole list with page 1.
                                adapter.setNewData(commentList);
                            }
                        } else {
                            // An empty or missing page on load-more means the end was reached, so
                            // load-more stays off until a later refresh returns records.
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(com.ajguan.library.LoadModel.NONE);
                            } else {
                                // An empty refresh shows only the empty-content sub-view and
                                // clears the adapter so emptyView becomes visible.
                                view_loding_error.setVisibility(View.GONE);
                                view_loading.setVisibility(View.GONE);
                                view_content_empty.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.setNewData(null);
                                easyLayout.refreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Stepping pageNumber back makes the next load-more ask for the same page
                        // again; a failed request for page 3 leaves the counter at 4, then back at
                        // 3.
                        if (isLoadMore) {
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else {
                            easyLayout.refreshComplete();
                        }
                        // Only code 102 shows a message; other failure codes just end the spinner.
                        if (code == 102) {
                            MixToast(getActivity().getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    @Override
    public void autoRefresh(long delay) {
        // Starts the refresh animation after delay ms, which fires onRefreshing and so
        // loadActivityList(false).
        easyLayout.autoRefresh(delay);
    }

    /**
     * Called as the fragment becomes visible or hidden, possibly before initView; visible calls
     * report the screen, and only the first visible one marks messages read and may start loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentScreen();
        }
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            readMessage();
            showFragment();
        }
    }

    @Override
    public void setCurrentScreen() {
        App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

    /**
     * Auto-refreshes only when visible, after initView has created the adapter, and while the list
     * is empty; the null check lets setUserVisibleHint call it before the view exists.
     */
    private void showFragment() {
        if (getUserVisibleHint()) {
            if (adapter != null) {
                if (adapter.getData().size() == 0) {
                    autoRefresh(0);
                }
            }
        }
    }

    /**
     * 消息未读修改为已读
     */
    private void readMessage() {
        // Marks type 3 messages, the same type the list requests, as read; both outcomes are
        // ignored.
        Api.instance().readMessage(3).observeOn(AndroidSchedulers.mainThread()).
                safeSubscribe(new BaseObserver() {

                    @Override
                    public void onSuccess(HttpResult data) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        // Reuses the fragment_wish layout, whose ids ActivityFragment_ViewBinding looks up.
        return R.layout.fragment_wish;
    }


    @Subscribe
    public void onEventMainThread(UpdateWishEvent event) {
    }
}
