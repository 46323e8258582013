/*
 * Lists users as pages of FollowUserInfo, taking the follower list when the "follower" argument is
 * 1 and the following list otherwise. Pages are requested from initView and again whenever
 * scrolling stops on the last row, with loadMoreEnable acting as both the in-flight lock and the
 * end-of-list flag, and pageNumber advancing on each successful response. The adapter's send
 * callback opens SendMessageDialog, shows a full-screen loading dialog while the letter is posted,
 * and checks that the fragment is still alive before touching the UI.
 */
package com.raldelin.fun.me.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.widget.LodingDialog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.dialog.SendMessageDialog;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.me.adapter.FollowUserAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FollowUserInfoFragment extends BaseFragment {
    RecyclerView recyclerView;

    /**
     * Argument "follower" equal to 1 selects the follower list; any other value or no value
     * selects the following list.
     */
    private boolean follower;
    private LinearLayoutManager layoutManager;
    private FollowUserAdapter adapter;

    /**
     * pageNumber is the next page to request; it grows on every successful response, including
     * empty ones, and is never reset here.
     */
    int pageNumber = 1;
    int pageSize = 20;
    private LodingDialog lodingDialog;
    /**
     * False while a load is in flight and after an empty page, a non-zero status or a failure;
     * only a non-empty page sets it true again.
     */
    private boolean loadMoreEnable;

    @Override
    protected void initView() {
        super.initView();
        follower = getArguments().getInt("follower", -1) == 1;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FollowUserAdapter(R.layout.item_follow_user, getFragmentManager(), 1);
        recyclerView.setAdapter(adapter);
        // Rows forward their send action here, which opens the message dialog for that user.
        adapter.setSendMessage(new FollowUserAdapter.sendMessage() {
            @Override
            public void send(FollowUserInfo userInfo) {
                sendMessage(userInfo);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loadMoreEnable) {
                    // With 20 rows, a stop at last visible position 19 requests the next page;
                    // clearing the flag first keeps further idle events from sending duplicates.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                            && adapter.getItemCount() != 0) {
                        loadMoreEnable = false;
                        loadFollowUserList(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        initData();
    }

    /**
     * Turns pager visibility into lifecycle calls: becoming visible while resumed reruns onResume,
     * and becoming hidden calls onPause; visible calls also report the screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        }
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
        if (!follower) {
            // Both branches differ only in endpoint; bindUntilEvent disposes the request when the
            // fragment is destroyed.
            Api.instance().followingUserList(pageNumber, pageSize)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<FollowUserList>() {
                        @Override
                        public void onSuccess(HttpResult<FollowUserList> data) {
                            // Advanced before the status check, so after page 1 succeeds the next
                            // load asks for page 2.
                            pageNumber++;
                            success(data, isloadMore);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            failure(code);
                        }
                    });
        } else {
            Api.instance().followerUserList(pageNumber, pageSize)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new BaseObserver<FollowUserList>() {
                        @Override
                        public void onSuccess(HttpResult<FollowUserList> data) {
                            pageNumber++;
                            success(data, isloadMore);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            failure(code);
                        }
                    });
        }
    }

    private void success(HttpResult<FollowUserList> data, boolean isLoadMore) {
        // Only status 0 with records changes the list; any other outcome leaves the rows as they
        // are and disables further loading.
        if (data.getStatus() == 0) {
            List<FollowUserInfo> followUserInfos = data.getData().getRecords();
            if (followUserInfos != null && followUserInfos.size() > 0) {
                if (isLoadMore) {
                    // Adds straight into the adapter's backing list, so the notifyDataSetChanged
                    // below is what redraws it.
                    adapter.getData().addAll(followUserInfos);
                } else {
                    adapter.setNewData(followUserInfos);
                }
                loadMoreEnable = true;
                adapter.notifyDataSetChanged();
            } else {
                // An empty page marks the end of the list.
                loadMoreEnable = false;
            }
        } else {
            loadMoreEnable = false;
            MsgUtils.setMsg(data.getStatus(), data.getMsg());
        }


    }


    /**
     * A failed request keeps pageNumber and blocks further scroll-driven loads; code 102 alone
     * shows the network message.
     */
    private void failure(int code) {
        loadMoreEnable = false;
        if (code == 102) {
            MixToast(getResources().getString(R.string.check_network));
        }
    }


    /**
     * Opens the dialog on the child fragment manager; its callBak receives the typed text, which
     * is posted to the user's uid with the loading dialog shown until either callback hides it.
     */
    private void sendMessage(FollowUserInfo userInfo) {

        new SendMessageDialog(userInfo, new StringCallBack() {
            @Override
            public void callBak(String callBack) {
                // The dialog may answer after the view is gone, so each step checks first.
                if (!checkActivityAlive()) {
                    return;
                }
                showLoding();
                Api.instance().postPrivateLetter(userInfo.getUid() + "", callBack).observeOn(AndroidSchedulers.mainThread())
                        .safeSubscribe(new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> data) {
                                if (!checkActivityAlive()) {
                                    return;
                                }
                                hideLoding();
                                if (data.getStatus() == 0) {
                                    MixToast("Success");
                                } else {
                                    MsgUtils.setMsg(data.getStatus(), data.getMsg());
                                }

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                if (!checkActivityAlive()) {
                                    return;
                                }
                                hideLoding();
                                if (code == 102) {
                                    MixToast(getContext().getResources().getString(R.string.check_network));
                                }
                            }
                        });
            }
        }).show(getChildFragmentManager(), "DF");
    }


    /**
     * Hides any shown dialog, reuses one LodingDialog instance and removes any fragment already
     * tagged fullScreenDialog before showing, so at most one is on screen; the transaction is
     * added to the back stack.
     */
    public void showLoding() {
        if (!checkActivityAlive()) {
            return;
        }
        hideLoding();
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("fullScreenDialog");
        if (prev != null) {
            ft.remove(prev); //确保只有一个dialog
        }
        ft.addToBackStack(null);
        lodingDialog.show(ft, "fullScreenDialog");
    }

    public void hideLoding() {
        // Any exception from dismiss is ignored, so every callback can call this without extra
        // checks.
        try {
            if (lodingDialog != null && lodingDialog.isVisible()) {
                lodingDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Not alive once recyclerView is null or the fragment is detached; showLoding and the send
     * callbacks return early then.
     */
    private boolean checkActivityAlive() {
        if (recyclerView == null || this.isDetached()) {
            return false;
        }
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_follow;
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }


}
