/*
 * Shows a paged, pull-to-refresh list of users found by the tag in the "Tags" extra, with that tag
 * as the title. onCreate binds the views, reads the tag, builds the adapter and then the refresh
 * layout, whose auto refresh starts the first load. Refreshes and load-more events both go through
 * loadUserList, which calls searchPeopleByTag and feeds the adapter. The current tag, pageNumber
 * and the adapter are shared state: a different tag from onNewIntent or onToTags replaces the tag
 * and starts a fresh refresh from page 1.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.CommonUserList;
import com.raldelin.basicres.models.CommonUserModel;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.main.adapter.CommonUserAdapter;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.main.viewholder.CommonUserViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagsForUserActivity extends MixFunBaseActivity implements OnTags {

    TextView tvTags;
    RecyclerView rv_youtubeVideos;
    EasyRefreshLayout easyLayout;
    Intent intent;
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * The tag sent with every request and shown in tvTags; it is replaced only by a different tag.
     */
    private String ListTag = null;
    private LinearLayoutManager layoutManager = null;
    private CommonUserAdapter videoRecyclerViewAdapter;
    private SimpleItemAnimator simpleItemAnimator = null;
    private EasyRefreshLayout.EasyEvent easyEvent = null;
    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        unbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the empty ShowAdAwardEvent handler gives
        // the class the subscriber method that EventBus registration requires.
        eventBus.register(this);
        intent = getIntent();
        ListTag = intent.getStringExtra("Tags");
        tvTags.setText(ListTag);
        // initListView runs first because results from the refresh started in initEasy are written
        // into videoRecyclerViewAdapter.
        initListView();
        initEasy();
        adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("Tags")) {
            KLog.logI("TagsForUserActivity", intent.getStringExtra("Tags"));
            // setIntent keeps getIntent in step with the newest tag.
            setIntent(intent);
            String tags = intent.getStringExtra("Tags");
            // An empty tag, or the one already shown, leaves the list as it is.
            if (!TextUtils.isEmpty(tags) && !tags.equals(ListTag)) {
                ListTag = tags;
                tvTags.setText(ListTag);
                // The refresh starts 200 ms later and the list jumps to the top if it has rows;
                // unlike onToTags, the old rows stay until the new page replaces them.
                easyLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        easyLayout.autoRefresh(0);
                        if (videoRecyclerViewAdapter.getData().size() > 0) {
                            rv_youtubeVideos.scrollToPosition(0);
                        }
                    }
                }, 200);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initListView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_youtubeVideos.setLayoutManager(layoutManager);
        videoRecyclerViewAdapter = new CommonUserAdapter(R.layout.item_common_user, CommonUserViewHolder.TAG_USER);
        simpleItemAnimator = (SimpleItemAnimator) rv_youtubeVideos.getItemAnimator();
        // With change animations off, items updated in place are not cross-faded.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rv_youtubeVideos.setAdapter(videoRecyclerViewAdapter);
    }

    @Override
    protected void onDestroy() {
        if (videoRecyclerViewAdapter != null) {
            videoRecyclerViewAdapter = null;
        }
        if (easyEvent != null) {
            easyEvent = null;
        }
        // Unregistering before super.onDestroy keeps EventBus from holding the destroyed activity.
        eventBus.unregister(this);
        super.onDestroy();
    }


    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(TagsForUserActivity.this).inflate(R.layout.refresh_headview, easyLayout, false));
        View bottomView = LayoutInflater.from(TagsForUserActivity.this).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(bottomView); //添加自定义底部View
        // Load-more stays off until a refresh begins; onRefreshing and any non-empty page switch
        // it on.
        easyLayout.setLoadMoreModel(LoadModel.NONE); //设置加载更多模式
        easyLayout.autoRefresh();
        easyEvent = new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadUserList(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh turns load-more back on, since an earlier empty page may have switched
                // it off.
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                loadUserList(false);
            }
        };
        easyLayout.addEasyEvent(easyEvent);
    }

    /**
     * pageNumber is the next page to ask for. It is post-incremented, so a refresh requests page 1
     * and leaves 2, and each load-more requests the current value and then advances; a failed
     * load-more steps it back.
     */
    private void loadUserList(boolean isLoadMore) {
        // Only a refresh restarts from page 1; load-more keeps counting from where the last
        // request left off.
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // bindToLifecycle ties the request to the activity's lifecycle, and results are handled on
        // the main thread because they update views.
        Api.instance().searchPeopleByTag(pageNumber++, pageSize, ListTag)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<CommonUserList>() {
                    @Override
                    public void onSuccess(HttpResult<CommonUserList> result) {
                        // Callbacks arriving after the activity is gone do nothing.
                        if (!checkActivityAlive()) {
                            return;
                        }
                        if (result.getStatus() == 0) {
                            // A null or empty page means the end, so load-more is closed and
                            // turned off. Example: a tag with 25 users gives 20 on page 1, 5 on
                            // page 2 and an empty page 3, which disables load-more.
                            if (result.getData().getRecords() != null && result.getData().getRecords().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                            }
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            } else {
                                easyLayout.refreshComplete();
                                setAdapterData(isLoadMore, result.getData().getRecords());
                            }
                        } else {
                            // A non-zero status goes through onFailure, so it gets the same
                            // spinner and paging rollback as a failed request.
                            onFailure(ERROR_TYPE_HTTP, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!checkActivityAlive()) {
                            return;
                        }
                        KLog.logE("okhttp", "请求Tag首页列表数据 error is = " + msg);
                        // Only load-more steps pageNumber back, so the next attempt asks for the
                        // same page again.
                        if (isLoadMore) {
                            easyLayout.loadMoreComplete();
                            pageNumber--;
                        } else {
                            easyLayout.refreshComplete();
                        }
                        // Code 102 gets the network message; any other failure shows the message
                        // that was received.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    private void setAdapterData(Boolean isLoadMore, List<CommonUserModel> records) {
        // Load-more appends the page; a refresh replaces the whole list.
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(records);
        } else {
            videoRecyclerViewAdapter.setNewData(records);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }


    public void onViewClicked() {
        finishActivity(this);
    }

    @Override
    public void onToTags(String tags) {
        // TextUtils.equals treats two nulls as equal, so the same tag (or null twice) causes no
        // reload.
        if (!TextUtils.equals(tags, ListTag)) {
            ListTag = tags;
            // Rows for the old tag are cleared first, so they do not show under the new title
            // while the refresh loads.
            videoRecyclerViewAdapter.setNewData(null);
            tvTags.setText(ListTag);
            easyLayout.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowAdAwardEvent showAdAwardEvent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
