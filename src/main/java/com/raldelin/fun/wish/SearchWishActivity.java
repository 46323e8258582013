/*
 * Searches wishes by keyword and shows them in a two-column staggered grid with pull-to-refresh
 * and load-more. Signed-out users are sent to MainActivity. Otherwise onCreate binds the views,
 * builds the search-history chips, the list and the refresh layout, and runs a search for any
 * "searchkey" extra. Editor actions, chip taps and pull-downs go through onRefreshing, which
 * resets pageNumber and calls loadWishList, while load-more calls it with the current page.
 * Results replace or extend the adapter list and save the keyword to history. Blanking the box
 * clears the results and shows the history again.
 */
package com.raldelin.fun.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.PageWish;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.widget.FlowLayout;
import com.raldelin.fun.wish.adapter.WishMainAdapter;
import com.raldelin.fun.wish.event.UpdateWishEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchWishActivity extends MixFunBaseActivity implements TextWatcher {
    TextView tvCancel;
    EditText edSearch;
    ImageView imSearch;
    RecyclerView recyclerView;
    EasyRefreshLayout easyLayout;
    ImageView imDel;
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * pageNumber is the 1-based page to request next; each request asks for pageSize items.
     */
    int pageNumber = 1;
    int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wish);
        // setContentView has already run. The early return skips binding and event registration,
        // which onDestroy allows for.
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
            return;
        }
        // This fills tvCancel, edSearch, imDel, easyLayout and the other bound fields through
        // SearchWishActivity_ViewBinding, so it must run before initView uses them.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        initView();
        initListView();
        initEasy();
        if (getIntent() != null) {
            String s = getIntent().getStringExtra("searchkey");
            if (!TextUtils.isEmpty(s)) {
                // setText fires onTextChanged, which shows imDel. The search then runs directly
                // with pageNumber still 1, without the refresh header.
                edSearch.setText(s);
                loadWishList(false, edSearch.getText().toString().trim());
            }
        }
    }

    private void initView() {
        initRecord();
        // The box starts empty. onTextChanged shows the delete icon once the text is non-blank.
        imDel.setVisibility(View.GONE);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send or done, or an Enter key-down, restarts from page one through
                // autoRefresh, which reaches loadWishList via onRefreshing. Returning false keeps
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    pageNumber = 1;
                    easyLayout.autoRefresh();
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(this);
        edSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // ⌨ 隐藏
                    closeKeyBoard(edSearch);
                }
            }
        });
        // emptyView is found by the same rl_main_empty id as recordView, so the history panel and
        // the empty, error and loading states share one container.
        emptyView = findViewById(R.id.rl_main_empty);
        bt_refresh = emptyView.findViewById(R.id.bt_refresh);
        view_loding_error = emptyView.findViewById(R.id.lLayout_error);
        view_loading = emptyView.findViewById(R.id.view_loading);
        view_content_empty = emptyView.findViewById(R.id.view_empty);
    }

    private RecyclerView.LayoutManager layoutManager = null;
    private SimpleItemAnimator simpleItemAnimator = null;
    private WishMainAdapter adapter = new WishMainAdapter();
    private View recordView;

    private void initListView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so rebound items are redrawn in place. The cast relies
        // on the default item animator.
        simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }

    private void initEasy() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.refresh_headview, easyLayout, false);
        easyLayout.setRefreshHeadView(headerView);
        View loadView = LayoutInflater.from(this).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(loadView);
        // Load-more starts off. onRefreshing with a keyword, or a non-empty first page, turns it
        // on.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Callbacks can arrive after the activity is closing, so they stop here.
                if (!checkActivityAlive()) return;
                // A blank box never sends a request.
                if (edSearch.getText() != null && edSearch.getText().toString() != null
                        && !TextUtils.isEmpty(edSearch.getText().toString().trim())) {
                    loadWishList(true, edSearch.getText().toString().trim());
                }
            }

            @Override
            public void onRefreshing() {
                if (!checkActivityAlive()) return;
                if (edSearch.getText() != null && edSearch.getText().toString() != null
                        && !TextUtils.isEmpty(edSearch.getText().toString().trim())) {
                    // Load-more is enabled before the request, so a later empty or failed result
                    // can turn it off again.
                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    // a refresh always starts again from the first page
                    pageNumber = 1;
                    loadWishList(false, edSearch.getText().toString().trim());
                } else {
                    // With nothing to search, this only ends the pull-down spinner.
                    easyLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Runs from initView and whenever the box turns blank. It empties the result list and shows
     * the history panel, then rebuilds one single-line chip per record from
     * SimpleDAOHelper.getWishRecord.
     */
    private void initRecord() {
        adapter.getList().clear();
        adapter.notifyDataSetChanged();

        recordView = findViewById(R.id.rl_main_empty);
        recordView.setVisibility(View.VISIBLE);
        final FlowLayout flowLayout = findViewById(R.id.flow_layout);
        RelativeLayout relativeLayout = findViewById(R.id.rl_clear);
        final List<String> records = SimpleDAOHelper.getWishRecord();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        if(records!=null &&records.size()>0) {
            for (int i = 0; i < records.size(); i++) {
                TextView textView = new TextView(this);
                textView.setPadding(28, 10, 28, 10);
                textView.setText(records.get(i));
                textView.setMaxEms(20);
                // Together with setSingleLine and a 20-em maximum width, long records end in an
                // ellipsis.
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setSingleLine();
                textView.setBackgroundResource(R.drawable.gray_bg_focused_corners);
                textView.setLayoutParams(params);
                flowLayout.addView(textView, params);
                // Each chip keeps its own index into the records list as it stood when the chips
                // were built.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText makes the text non-blank, so onTextChanged shows imDel.
                        // autoRefresh then searches from page one.
                        edSearch.setText(records.get(finalI));
                        easyLayout.autoRefresh();
                    }
                });
            }
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored records and the chips but leaves the result list as it is.
                SimpleDAOHelper.delWishRecord();
                flowLayout.removeAllViews();
            }
        });
    }

    /**
     * Runs when edSearch loses focus, which loadWishList causes through clearFocus.
     */
    public void closeKeyBoard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * pageNumber is advanced only when a page arrives successfully, so a failed page is asked for
     * again. After page 1 loads it holds 2, which the next load-more asks for. Fresh searches reset
     * it to 1 first.
     */
    private void loadWishList(final boolean isLoadMore, final String keyword) {
        // Clearing focus hides the keyboard through the focus listener.
        edSearch.clearFocus();
        // The request sends the box's current trimmed text. keyword is used only for the history
        // record on success.
        Api.instance().searchWishList((pageNumber),
                pageSize, edSearch.getText().toString().trim())
                .compose(this.<HttpResult<PageWish>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<PageWish>() {
                    @Override
                    public void onSuccess(HttpResult<PageWish> load) {
                        if (!checkActivityAlive()) return;
                        // Status 0 is handled as success. Any other status goes through this
                        // observer's onFailure, so the spinner ends the same way as for a network
                        // error.
                        if (load.getStatus() == 0) {
                            SimpleDAOHelper.putWishRecord(keyword);
                            SearchWishActivity.this.onSuccess(load, isLoadMore);
                        } else {
                            onFailure(ERROR_TYPE_HTTP, load.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        if (!checkActivityAlive()) return;
                        SearchWishActivity.this.onFailure(statusCode, message, isLoadMore);
                    }
                });
    }

    /**
     * For example, a refresh returning 20 records replaces the list, moves pageNumber from 1 to 2
     * and enables load-more. A later load-more returning 0 records moves it to 3 and turns
     * load-more off.
     */
    private void onSuccess(HttpResult<PageWish> load, boolean isLoadMore) {
        recordView.setVisibility(View.GONE);
        List<Wish> records = load.getData().getRecords();
        // The page count advances even for an empty page.
        pageNumber++;
        if (isLoadMore) {
            adapter.getList().addAll(records);
            easyLayout.loadMoreComplete();

            if (records.size() == 0) {
                easyLayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        } else {
            adapter.setList(records);
            easyLayout.refreshComplete();

            if (records.size() == 0) {
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                // The container must be made visible first, because setLoadView does nothing while
                // it is hidden.
                emptyView.setVisibility(View.VISIBLE);
                setLoadView(2);
            } else {
                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                emptyView.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * pageNumber is left alone, so a retry asks for the same page again.
     */
    private void onFailure(int statusCode, String message, boolean isLoadMore) {
        if (isLoadMore) {
            easyLayout.loadMoreComplete();
        } else {
            easyLayout.refreshComplete();
        }

        switch (statusCode) {
            // On code 102 only a network toast is shown and the load-more mode is kept, so the
            // user can try again. Any other code turns load-more off.
            case 102:
                MixToast(getResources().getString(R.string.check_network));
                break;
            default:
                easyLayout.setLoadMoreModel(LoadModel.NONE);
                break;
        }
    }
    AppCompatButton bt_refresh;
    View view_loding_error;
    View view_loading;
    View emptyView;
    View view_content_empty;

    /**
     * p picks the state: 0 is loading, 2 is empty, 3 is error, and 1 or any other value hides the
     * container.
     */
    private void setLoadView(int p) {
        if (emptyView.getVisibility() == View.GONE) {
            return;
        }
        switch (p) {
            case 0:
                view_loading.setVisibility(View.VISIBLE);
                view_loding_error.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.GONE);
                break;
            case 1:
                //加载完毕
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                view_loading.setVisibility(View.GONE);
                view_loding_error.setVisibility(View.GONE);
                view_content_empty.setVisibility(View.VISIBLE);
                break;
            case 3:
                view_loading.setVisibility(View.GONE);
                view_loding_error.setVisibility(View.VISIBLE);
                view_content_empty.setVisibility(View.GONE);
                break;
            default:
                emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * The view binding routes clicks on tv_cancel and im_del here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBack();
                break;
            case R.id.im_del:
                // The blank text reaches onTextChanged, which hides the icon and shows the history
                // again.
                edSearch.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This checks the whole trimmed box text, not just the changed range. Blank text also
        // turns off load-more and clears the results through initRecord.
        if (TextUtils.isEmpty(edSearch.getText().toString().trim())) {
            imDel.setVisibility(View.GONE);
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            initRecord();
        } else {
            imDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * With no threadMode given, the handler runs on the thread that posts the event.
     */
    @Subscribe
    public void onEventMainThread(UpdateWishEvent event) {
        adapter.updateWish(event.getWish());
    }

    @Override
    protected void onDestroy() {
        // The check is needed because signed-out users leave onCreate before register is called.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
