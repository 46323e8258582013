/*
 * Runs the search screen: a signed-in user enters a keyword, taps a hot word or history chip, or
 * arrives with a "searchkey" extra, and results are paged from the search API into a video list. A
 * refresh or load-more from the pull layout calls loadVideoList, which fills the adapter through
 * setAdapterData and then re-wires the adapter and RecyclerView listeners in initListViewEnvent.
 * After scrolling stops, the first fully visible player is started through a delayed handler
 * message. Comment, share and report actions open other screens, and onActivityResult writes their
 * results back into the matching row, using position and id fields saved before each screen
 * opened. Coin popovers and ad-reward dialogs are driven by the resume timer and by EventBus
 * events.
 */
package com.raldelin.fun.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.CommentCallBackBean;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.ListReuslt;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.AwardAdCoinDialog;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.SharePresenter;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.CurrTimeMapUtils;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.FlowLayout;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.utils.ShareUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTags so the adapter can open the tag screen, and TextWatcher so an emptied search
 * box resets the list to the history/hot-word header.
 */
public class SearchActivity extends MixFunBaseActivity implements OnTags, TextWatcher {
    @BindView(R.id.ed_search)
    EditText edSearch;
    /**
     * Keyword of the last search that came back with status 0; it is handed to saveKeyWord to be
     * stored as history.
     */
    String edSearchStr  = "";
    @BindView(R.id.im_search)
    ImageView imSearch;
    @BindView(R.id.im_del)
    ImageView imDel;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_youtubeVideos)
    RecyclerView rv_youtubeVideos;
    @BindView(R.id.ar_la)
    EasyRefreshLayout easyLayout;
    private View emptyView;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    Button clapItem = null;
    Button CommentItem = null;
    /**
     * Next page to request, starting at 1; it is reset to 1 on every refresh and moved by
     * loadVideoList.
     */
    int pageNumber = 1;
    /**
     * Number of videos asked for per page.
     */
    int pageSize = 20;
    /**
     * The share fields mObjectId, mPosition and mType are filled in onShare and read later when a
     * share completes, either in the Facebook callback or in the REQUEST_SHARE result; onComment
     * also sets mPosition for the onPause check.
     */
    String mObjectId = null;
    int mPosition = 0;
    int mType = 0;
    /**
     * Row frame of the video opened in the comment screen; the shared player view is put back into
     * it when that screen returns for a type "1" video.
     */
    FrameLayout playerContainer = null;
    /**
     * True while a type 1 video's comment screen is open, so onPause can leave that video playing.
     */
    private Boolean mSkipToDetail = false;
    private LinearLayoutManager layoutManager =null;
    private SimpleItemAnimator simpleItemAnimator = null;
    /**
     * Created anew for each Facebook share; onActivityResult passes results to it so the share
     * callback fires.
     */
    CallbackManager callbackManager = null;
    /**
     * Adapter index of the last video that started with a non-empty play URL; -1 until any starts.
     */
    private int mIjkSrartPosition = -1;
    /**
     * Message code for the delayed autoplay that autoPlayVideo posts and the handler consumes.
     */
    private final int START_PLAY = 3301;
    /**
     * Adapter position of the row to autoplay, read from the player's tag just before START_PLAY
     * is posted.
     */
    private int playIndex = 0;
    @BindView(R.id.im_popovers)
    FreeView im_popovers;
    /**
     * Hot search words from the server; they are shown as chips and are kept out of the search
     * history.
     */
    private List<String> hotKeyWords;
    /**
     * Header with hot words and history, inflated once and reused as the adapter's empty view
     * while no results are shown.
     */
    private View recordView;
    CoinManager coinManager;
    /**
     * Both listeners are kept so initListViewEnvent can remove the previous one before adding a
     * new one; without this, every refresh would stack another listener on the list.
     */
    private RecyclerView.OnChildAttachStateChangeListener childDetachListener = null;
    private RecyclerView.OnScrollListener autoPlayScrollListener = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Unsigned users are sent to MainActivity before anything is bound or registered, so
        // onDestroy must cope with a null adapter and an unregistered EventBus.
        if (!AuthUtil.getIsSign()){
            startActivity(new Intent(SearchActivity.this, MainActivity.class));
            finishActivity(this);
            return;
        }
        // Views must be bound before the init methods below touch edSearch, easyLayout or the
        // RecyclerView.
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        isTimeControl = true;
        coinManager = new CoinManager();
        // The adapter must exist before initView, because initRecord clears its data and
        // initEmptyView sets its empty view.
        videoRecyclerViewAdapter = new VideoRecyclerViewAdapter(R.layout.item_video, this, "search");
        initView();
        initListView();
        initEasy();
        initHandler();
        // Asynchronous; on success the header is rebuilt so the hot-word section appears.
        initHotKeyWords();//获取热搜词
        // A keyword passed by another screen is put into the box and searched straight away as a
        // first-page load, without the pull-to-refresh animation.
        if (getIntent() != null) {
            //通过其他界面跳过来搜索
            String stringExtra = getIntent().getStringExtra("searchkey");
            if (!TextUtils.isEmpty(stringExtra)) {
                edSearch.setText(stringExtra);
                loadVideoList(false, edSearch.getText().toString().trim());
            }
        }
        // Ad display type comes from the remote config and is read after the screen is set up.
        adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
    }

    private void initHandler() {
        // The handler runs on the main thread because it touches views; it only acts on
        // START_PLAY.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (handler == null) return;
                // The bound check covers data that shrank between posting and delivery, e.g.
                // playIndex 7 after a new search returned 3 items; getViewByPosition gives null
                // for a row that is not laid out.
                if (msg.what == START_PLAY && playIndex < videoRecyclerViewAdapter.getData().size()) {
                    KLog.logI("limit", "play:" + playIndex);
                    IjkVideoView ijkVideoView = (IjkVideoView) videoRecyclerViewAdapter.getViewByPosition(rv_youtubeVideos, playIndex, R.id.video_player);
                    if (ijkVideoView != null)
                        ijkVideoView.start();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        cancelTimer();
        // Playback stops unless the comment screen was opened for the row that was playing; e.g.
        // mSkipToDetail true with mIjkSrartPosition 4 and mPosition 4 keeps it playing, while
        // mPosition 2 stops it.
        if (!mSkipToDetail || mIjkSrartPosition != mPosition) stopVideo();
    }

    private void initView() {
        // Layout shown as the empty view when a search returns nothing or fails.
        emptyView = LayoutInflater.from(this).inflate(R.layout.main_search_empty_list, null, false);
        // Clears any results so the history/hot-word header shows as the empty view.
        initRecord();
        imDel.setVisibility(View.GONE);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or a hardware Enter key-down start a first-page search through
                // autoRefresh, which ends in onRefreshing; returning false leaves the editor's
                // default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //auto refresh
                    pageNumber = 1;
                    easyLayout.autoRefresh();
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(this);
        // loadVideoList clears focus from the box, so starting a search also hides the keyboard
        // here.
        edSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    closeKeyBoard(edSearch);
                }
            }
        });
    }

    private void initListView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_youtubeVideos.setLayoutManager(layoutManager);
        // Turning off change animations keeps rows from cross-fading when counters such as claps
        // are updated in place.
        simpleItemAnimator = (SimpleItemAnimator) rv_youtubeVideos.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rv_youtubeVideos.setAdapter(videoRecyclerViewAdapter);
        videoRecyclerViewAdapter.setOnTags(this);
        videoRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Tapping the comment button or anywhere in the comment bar opens the comment
                // screen; sharing stops playback first.
                if (i == R.id.bt_comment || i == R.id.ll_video_main) {//评论item，整个评论栏区域
                    onComment(adapter, position);
                } else if (i == R.id.bt_share) {
                    stopVideo();
                    onShare(adapter, position);
                }
            }
        });
        videoRecyclerViewAdapter.setOnClapClickListener(new VideoRecyclerViewAdapter.OnClapClickListener() {
            @Override
            public void onClapClickListener(View view, int clap, int position) {
                // Clapping needs sign-in; otherwise a NeedLoginEvent is posted for whoever handles
                // login.
                if (!AuthUtil.getIsSign()) {
                    EventBus.getDefault().post(new NeedLoginEvent());
                } else {
                    videoRecyclerViewAdapter.refreshClap(rv_youtubeVideos, position, clap);
                }
            }
        });
        videoRecyclerViewAdapter.setImgExpandClickListener(onImgExpandListener);
        videoRecyclerViewAdapter.setOnReportClickListener(new VideoRecyclerViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(Video video, int position) {
                if (!AuthUtil.getIsSign()){
                    EventBus.getDefault().post(new NeedLoginEvent());
                }else {
                    // The dialog offers report, block and share; report stops playback and opens
                    // ReportActivity with request 2001, carrying the row position that is checked
                    // again in onActivityResult.
                    ReportDFragment reportDFragment = new ReportDFragment(1,video.getFavoriteType());
                    reportDFragment.show(getSupportFragmentManager(),"DF");
                    reportDFragment.setReportListener(new ReportDFragment.OnReportListener() {
                        @Override
                        public void onReport(int reportType) {
                            stopVideo();
                            Intent reportIntent = new Intent(SearchActivity.this, ReportActivity.class);
                            reportIntent.putExtra("ObjId", video.getObjectId());
                            reportIntent.putExtra("position", position);
                            startActivityForResult(reportIntent, 2001);
                        }
                    });
                    reportDFragment.setBlockListener(new ReportDFragment.OnBlockListener() {
                        @Override
                        public void onBlock() {
                            // The block choice calls saveVideo, which flips the video's saved
                            // state on the server.
                            saveVideo(video);
                        }
                    });
                    reportDFragment.setOnShareListener(new ReportDFragment.OnShareListener() {
                        @Override
                        public void share() {
                            onShare(videoRecyclerViewAdapter,position);
                        }
                    });
                }
            }
        });
    }

    private void saveVideo(Video video) {
        // The local favoriteType is flipped between 0 and 1 only after the server answers status
        // 0, and the toast says which way it went; any other status is passed to MsgUtils.
        Api.instance().saveVideo(video.getObjectId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.getStatus()==0){
                            if (video.getFavoriteType()==0){
                                video.setFavoriteType(1);
                                MixToast("Saved");
                            }else{
                                video.setFavoriteType(0);
                                MixToast("Unsaved");
                            }
                        }else{
                            MsgUtils.setMsg(result.getStatus(),result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        // Failure code 102 is shown as the check-network toast; other failure
                        // codes show nothing.
                        if (i==102){
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    private void initEasy() {
        easyLayout.setRefreshHeadView(LayoutInflater.from(this).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(this).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more stays off until a search starts; onRefreshing and a non-empty page turn it on.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyEvent = new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more only requests when the trimmed box text is non-empty, so clearing the
                // box stops paging.
                if (edSearch != null && edSearch.getText() != null && !TextUtils.isEmpty(edSearch.getText().toString().trim()))
                    loadVideoList(true, edSearch.getText().toString().trim());
            }

            @Override
            public void onRefreshing() {
                // An empty box ends the refresh at once so the spinner does not hang; otherwise
                // load-more is enabled and page 1 is requested.
                if (edSearch != null && edSearch.getText() != null && !TextUtils.isEmpty(edSearch.getText().toString().trim())) {
                    easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    loadVideoList(false, edSearch.getText().toString().trim());
                } else {
                    easyLayout.refreshComplete();
                }

            }
        };
        easyLayout.addEasyEvent(easyEvent);
    }

    private void initRecord() {
        // Emptying the data makes the adapter show its empty view, which initEmptyView sets to the
        // history header.
        videoRecyclerViewAdapter.getData().clear();
        videoRecyclerViewAdapter.notifyDataSetChanged();
        initEmptyView();
    }

    private void initEmptyView() {
        // The header is inflated once and rebuilt in place both when hot words arrive and when the
        // box is cleared.
        if (recordView==null){
            recordView = LayoutInflater.from(this).inflate(R.layout.main_search_header_layout, null, false);
        }
        LinearLayout llHot = recordView.findViewById(R.id.hotsearch_layout);
        // The hot section is hidden when the list is null or empty.
        if (hotKeyWords != null && hotKeyWords.size() > 0) {
            llHot.setVisibility(View.VISIBLE);
            FlowLayout flowLayout = recordView.findViewById(R.id.hotsearch_flow_layout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One LayoutParams instance, with 10/5 margins, is shared by every chip in this flow
            // layout.
            layoutParams.setMargins(10, 5, 10, 5);
            if (flowLayout != null)
                flowLayout.removeAllViews();
            for (int i = 0; i < hotKeyWords.size(); i++) {
                TextView tv = new TextView(this);
                tv.setPadding(28, 10, 28, 10);
                tv.setText(hotKeyWords.get(i));
                tv.setMaxEms(20);
                tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv.setSingleLine();
                tv.setBackgroundResource(R.drawable.gray_bg_focused_corners);
                tv.setLayoutParams(layoutParams);
                flowLayout.addView(tv,layoutParams);
                // The loop index is copied so each click listener reads its own word; setting the
                // text leaves the box non-empty, and autoRefresh then runs the search.
                int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edSearch.setText(hotKeyWords.get(finalI));
                        easyLayout.autoRefresh();
                    }
                });
            }
        }else{
            llHot.setVisibility(View.GONE);
        }
        FlowLayout flowLayout = recordView.findViewById(R.id.flow_layout);
        RelativeLayout rencentClear = recordView.findViewById(R.id.rl_clear);
        // The stored history is copied into a final local list that the click listeners index
        // into; a null result from the DAO is treated as no history.
        final List<String> record = new ArrayList<>();
        List<String> dbList = SimpleDAOHelper.getRecord();
        if (dbList != null)
            record.addAll(dbList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 5, 10, 5);
        if (flowLayout != null)
            flowLayout.removeAllViews();
        if (record.size() > 0) {
            for (int i = 0; i < record.size(); i++) {
                TextView tv = new TextView(this);
                tv.setPadding(28, 10, 28, 10);
                tv.setText(record.get(i));
                tv.setMaxEms(20);
                tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tv.setSingleLine();
                tv.setBackgroundResource(R.drawable.gray_bg_focused_corners);
                tv.setLayoutParams(layoutParams);
                flowLayout.addView(tv,layoutParams);
                int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edSearch.setText(record.get(finalI));
                        easyLayout.autoRefresh();
                    }
                });
            }
        }
        // Clearing deletes the stored history and its chips but leaves the hot-word section as it
        // is.
        rencentClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDAOHelper.delRecord();
                flowLayout.removeAllViews();
            }
        });
        // The adapter shows this header only while its data list is empty.
        videoRecyclerViewAdapter.setEmptyView(recordView);
    }

    /**
     * 关闭键盘
     */
    public void closeKeyBoard(EditText edit) {
        // Hides the soft keyboard for the window that holds the given field, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

    }

    /**
     * 获取热搜词
     */
    private void initHotKeyWords() {
        // Tied to the activity lifecycle; on status 0 the words are stored and the header is
        // rebuilt, otherwise the server message goes to MsgUtils.
        Api.instance().getRecommendSearchKeyWords()
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> httpResult) {
                        if (httpResult.getStatus() == 0) {
                            hotKeyWords = httpResult.getData();
                            initEmptyView();
                        } else {
                            MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        if (i == 102)
                            MixToast(getResources().getString(R.string.check_network));
                    }
                });
    }

    private void onShare(BaseQuickAdapter adapter, int position) {
        // Sharing needs sign-in, the same as clapping and commenting.
        if (!AuthUtil.getIsSign()){
           EventBus.getDefault().post(new NeedLoginEvent());
        }else{
            // This local adapter shadows the field of the same name; the callback below uses the
            // field explicitly.
            VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
            final String objectId = videoRecyclerViewAdapter.getData().get(position).objectId;
            final String title = videoRecyclerViewAdapter.getData().get(position).getTitle();
            final int mType = videoRecyclerViewAdapter.getData().get(position).getType();
            // The id, position and type are stored in fields because the share result comes back
            // later, either in the Facebook callback or in onActivityResult for REQUEST_SHARE.
            mObjectId = objectId;
            mPosition = position;
            this.mType = mType;
            ShareDialogFragment shareDialog = new ShareDialogFragment(this,objectId,title,new ShareDialogFragment.OnShareListener() {
                @Override
                public void onFaceBookShare(String vidoeUrl,String title) {
                    // A new CallbackManager is made per Facebook share, and onActivityResult
                    // forwards to it so onSuccess can credit the share through SharePresenter;
                    // cancel and error do nothing.
                    callbackManager = CallbackManager.Factory.create();
                    ShareDialog shareDialog = new ShareDialog(SearchActivity.this);
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            if (!checkActivityAlive()) return;
                            SharePresenter.onShare(SearchActivity.this, mObjectId, mPosition, String.valueOf(SearchActivity.this.mType), SearchActivity.this.videoRecyclerViewAdapter);
                        }
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onError(FacebookException error) {
                        }
                    });
                    // The link content holds the URL and title that the share dialog fragment
                    // supplied.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(vidoeUrl))
                            .setContentTitle(title)
                            .build();
                    shareDialog.show(linkContent);
                }
            });
            shareDialog.show(getSupportFragmentManager(),"DF");
        }
    }

    @Override
    protected void onBack() {
        // Back first leaves full-screen playback if a player is full-screen; otherwise it closes
        // the screen.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            finishActivity(this);
        } else {
            if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
                VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
            } else {
                finishActivity(this);
            }
        }
    }

    private void loadVideoList(boolean isLoadMore, String keyword) {
        // A refresh starts again at page 1; a load-more keeps the current pageNumber.
        if (!isLoadMore) pageNumber = 1;
        // Clearing focus triggers the focus listener, which hides the keyboard.
        edSearch.clearFocus();//清除输入框焦点
        // The page number goes into the request and then moves forward; a failed load-more steps it
        // back. After a refresh, page 1 is sent and pageNumber becomes 2, so the next load-more asks
        // for page 2.
        Api.instance().newGetSearchVideos(pageNumber++, pageSize, CountryCodeUilts.getCountryCode(this),keyword)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ListReuslt<Video>>() {
                    @Override
                    public void onSuccess(HttpResult<ListReuslt<Video>> listHttpResult) {
                        // Results arriving after the activity is gone are dropped.
                        if (!checkActivityAlive()) return;
                        if (listHttpResult.getStatus() == 0) {
                            // The saved keyword is the query that was sent with this request.
                            edSearchStr = keyword;
                            saveKeyWord(edSearchStr);
                            // A non-empty page leaves load-more on; an empty page turns it off and
                            // swaps the empty view to the no-results layout, so a refresh with
                            // zero hits shows that layout instead of history.
                            if (listHttpResult.getData().getContent() != null && listHttpResult.getData().getContent().size() > 0) {
                                easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                            } else {
                                easyLayout.loadMoreComplete();
                                easyLayout.setLoadMoreModel(LoadModel.NONE);
                                videoRecyclerViewAdapter.setEmptyView(emptyView);
                            }

                            // Load-more appends and stops the footer; refresh replaces the data
                            // and stops the header spinner.
                            if (isLoadMore) {
                                easyLayout.loadMoreComplete();
                                setAdapterData(isLoadMore, listHttpResult.getData().getContent());
                            } else {
                                int size = listHttpResult.getData().getContent() == null ? 0 : listHttpResult.getData().getContent().size();
                                easyLayout.refreshComplete();
                                setAdapterData(isLoadMore, listHttpResult.getData().getContent());
                            }
                        } else {
                            // A non-zero status is handled as a failure, so the page rollback,
                            // spinner stop and message run the same way as for a network error.
                            onFailure(ERROR_TYPE_HTTP, listHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        if (!checkActivityAlive()) return;
                        KLog.logE("okhttp", "请求搜索首页列表数据 error is = " + msg);
                        // After a failure the empty view becomes the no-results layout; it only
                        // shows if the list has no data.
                        videoRecyclerViewAdapter.setEmptyView(emptyView);
                        if (isLoadMore) {
                            // For example, a load-more that sent page 3 left pageNumber at 4; this
                            // puts it back to 3 so a retry asks for page 3 again.
                            pageNumber--;
                            easyLayout.loadMoreComplete();
                        } else
                            easyLayout.refreshComplete();
                        // Code 102 shows the check-network toast; other errors show their message
                        // through MsgUtils.
                        if (i == 102)
                            MixToast(getResources().getString(R.string.check_network));
                        else{
                            MsgUtils.setMsg(msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 热搜词不保存为搜索记录
     */
    private void saveKeyWord(String edSearchStr) {
        // A keyword that exactly matches a hot word is not stored; with no hot words loaded, every
        // successful keyword is stored.
        if (hotKeyWords != null)
            for (String s : hotKeyWords) {
                if (s.equals(edSearchStr)) return;
            }
        SimpleDAOHelper.putRecord(edSearchStr);
    }

    /**
     * Load-more appends to the list and refresh replaces it; the listeners are then re-wired for
     * the new data.
     */
    private void setAdapterData(Boolean isLoadMore, List<Video> data) {
        if (isLoadMore) {
            videoRecyclerViewAdapter.addData(data);
        } else {
            videoRecyclerViewAdapter.setNewData(data);
        }
        // This runs after every page, which is why the list listeners below remove their earlier
        // instance first.
        initListViewEnvent(isLoadMore);
    }

    private void initListViewEnvent(Boolean isLoadMore) {
        // Only after a refresh, the first row's player is started; the start is posted so it runs
        // after the RecyclerView has laid out the new rows, since getChildAt(0) would be null
        // before that.
        if (!isLoadMore)
            rv_youtubeVideos.post(new Runnable() {
                @Override
                public void run() {
                    final View childAt = rv_youtubeVideos.getChildAt(0);
                    if (childAt == null) return;
                    IjkVideoView ijkVideoView = childAt.findViewById(R.id.video_player);
                    if (ijkVideoView == null) return;
                    if (ijkVideoView.getVisibility() != View.GONE) {
                        ijkVideoView.start();
                    }
                }
            });

        videoRecyclerViewAdapter.setOnVideoStartErrerListener(new OnVideoStartErrerListener() {
            @Override
            public void onVideoStartErrer() {
            }
        });
        // Records which row started playing, both here and app-wide as {pos, -1}; a row without a
        // play URL shows the video-not-exist toast instead.
        videoRecyclerViewAdapter.setOnVideoStartListener(new VideoRecyclerViewAdapter.OnVideoStartListener() {
            @Override
            public void onVideoStart(IjkVideoView ijkVideoView, int pos) {
                List<Video> data = videoRecyclerViewAdapter.getData();
                try
                {
                    if (pos<data.size() && !TextUtils.isEmpty(data.get(pos).getPlayUrl())) {
                        mIjkSrartPosition = pos;
                        App.getApplication().videoWatchPosition = new int[]{pos, -1};
                    }else{
                        MixToast(getResources().getString(R.string.video_not_exist));
                    }
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        });
        // The playing time is stored per video id and handed to VideoWatch together with the row
        // position, type and item count.
        videoRecyclerViewAdapter.setOnCurrTimeListener(new VideoRecyclerViewAdapter.OnCurrTimeListener() {
            @Override
            public void onCurrTime(int currTime, String id, IjkVideoView ijkVideoView, int pos, int type, int itemCount) {
                CurrTimeMapUtils.instance().putCurrTime(id, currTime);
                Log.e("getCurrTime", "播放视频ID：" + id + "当前总播放时长：" + currTime + "秒");
                VideoWatch.instance().onReleaseWatch(pos, type, itemCount, videoRecyclerViewAdapter);
            }
        });

        videoRecyclerViewAdapter.setOnVideoPlayOutListener(new VideoRecyclerViewAdapter.OnVideoPlayOutListener() {
            @Override
            public void onVideoPlayOut(IjkVideoView ijkVideoView, int mPosition) {
            }
        });

        // The old listener is removed first so only one detach listener stays on the list.
        if (childDetachListener != null) rv_youtubeVideos.removeOnChildAttachStateChangeListener(childDetachListener);
        rv_youtubeVideos.addOnChildAttachStateChangeListener(childDetachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row scrolled off screen stops its player, unless that player is full-screen.
                IjkVideoView ijkVideoView = view.findViewById(R.id.video_player);
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }
            }
        });


        if (autoPlayScrollListener != null) rv_youtubeVideos.removeOnScrollListener(autoPlayScrollListener);
        rv_youtubeVideos.addOnScrollListener(autoPlayScrollListener = new RecyclerView.OnScrollListener() {

            // These fields are refreshed in onScrollStateChanged before autoPlayVideo reads them.
            int firstVisibleItem, lastVisibleItem, visibleCount;
            boolean stopFlag = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            // Scans the visible children for the first whose player is shown in full, then
            // schedules it to start 500 ms later and replaces any start still pending.
            private void autoPlayVideo(RecyclerView view) {
                if (!checkActivityAlive()) return;
                if (view == null) return;
                stopFlag = false;
                // visibleCount is last minus first, so the inclusive bound covers every visible
                // child; e.g. first 3 and last 5 give 2, and children 0, 1 and 2 are checked.
                for (int i = 0; i <= visibleCount; i++) {
                    if (view.getChildAt(i) != null && !stopFlag) {
                        try {
                            IjkVideoView ijkVideoView = view.getChildAt(i).findViewById(R.id.video_player);
                            if (ijkVideoView == null) continue;
                            Rect videoRect = new Rect();
                            ijkVideoView.getLocalVisibleRect(videoRect);
                            int vHeight = ijkVideoView.getHeight();
                            // A player counts as fully visible only when its visible rectangle
                            // runs from 0 to its full height.
                            if (videoRect.top == 0 && videoRect.bottom == vHeight) {  //当view在屏幕中完全显示的时候才播放

                                if (ijkVideoView.getVisibility() != View.GONE) {

                                    // A different URL from the current player means the old
                                    // playback is stopped first.
                                    if (!ijkVideoView.isSameUrl(VideoViewManager.instance().getCurrentVideoPlayer())) {//切换不相同的播放地址需要释放老的播放器
                                        stopVideo();
                                    }
                                    // stopFlag makes sure only one start is scheduled in a single
                                    // pass.
                                    if (stopFlag) break;
                                    stopFlag = true;
                                    if (handler != null) {
                                        if (handler.hasMessages(START_PLAY)) {
                                            handler.removeMessages(START_PLAY);
                                        }
                                        // The player's tag is read as the adapter position; a tag
                                        // that is not an Integer throws, and the catch below logs
                                        // it.
                                        playIndex = (Integer) ijkVideoView.getTag();
                                        handler.sendEmptyMessageDelayed(START_PLAY, 500);
                                    }
                                }
                                // The scan ends at the first fully visible player, even when that
                                // player is hidden with GONE.
                                break;
                            }
                        } catch (Exception e) {
                            KLog.logE("autoPlayVideo:", e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are recomputed on every state change, and autoplay runs only once
                // scrolling has become idle.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    autoPlayVideo(recyclerView);
                }
            }
        });
    }

    private void onComment(BaseQuickAdapter adapter, int position) {
        // Commenting needs sign-in; otherwise a NeedLoginEvent is posted.
        if (!AuthUtil.getIsSign()){
            EventBus.getDefault().post(new NeedLoginEvent());
        }else{
            VideoRecyclerViewAdapter videoRecyclerViewAdapter = (VideoRecyclerViewAdapter) adapter;
            // The row frame and its player view are saved so addPlayerFormParent can put the
            // player back into this row after the comment screen returns; the player is also
            // stored on App, where code outside this activity can reach it.
            playerContainer = (FrameLayout) adapter.getViewByPosition(rv_youtubeVideos, position, R.id.video_framelayout);
            App.getApplication().setmIjkVideoView((IjkVideoView) adapter.getViewByPosition(rv_youtubeVideos, position, R.id.video_player));
            Video video = videoRecyclerViewAdapter.getData().get(position);
            CommentDetailsBean commentDetailsBean = new CommentDetailsBean();
            commentDetailsBean.setObjectId(video.getObjectId());
            commentDetailsBean.setVideoId(video.getVideoId());
            commentDetailsBean.setDuration(video.getDuration());
            commentDetailsBean.setMyClaps(String.valueOf(video.getMyClaps()));
            commentDetailsBean.setMyComments(String.valueOf(video.getMyComments()));
            commentDetailsBean.setMyShares(String.valueOf(video.getMyShares()));
            commentDetailsBean.setThumbnailUrl(video.getThumbnailUrl());
            commentDetailsBean.setTitle(video.getTitle());
            commentDetailsBean.setThumbImage(video.getThumbnailUrl());
            commentDetailsBean.setAccount(0);
            commentDetailsBean.setType(video.getType());
            commentDetailsBean.setPlayUrl(video.getPlayUrl());
            // Thumbnail sizes are passed as plain decimal strings, without exponent notation.
            commentDetailsBean.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
            commentDetailsBean.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
            commentDetailsBean.setPosition(position);
            // The flag is 1 if the row's player is playing when the comment screen opens, else 0.
            commentDetailsBean.setIsPlaying(App.getApplication().getmIjkVideoView().isPlaying()?1:0);
            commentDetailsBean.setUid(video.getUid());
            commentDetailsBean.setContent(video.getContent());
            commentDetailsBean.setTag(video.getTag());
            mPosition = position;
            // Only type 1 videos set the skip flag, so onPause keeps their playback running while
            // the comment screen is open.
            if (video.getType() == 1) {
                mSkipToDetail = true;
            }
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("CommentDetailsBean", commentDetailsBean);
            // Request 1000 is matched with result code 1001 in onActivityResult.
            startActivityForResult(intent, 1000);
        }

    }

    /**
     * 图片放大
     */
    VideoRecyclerViewAdapter.OnImgExpandListener onImgExpandListener = new VideoRecyclerViewAdapter.OnImgExpandListener() {
        @Override
        public void onImgExpand(String thumbnailUrl, Rect bounds) {
            // An empty thumbnail URL opens nothing.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                toImgExpand(thumbnailUrl);
            }
        }
    };

    private void toImgExpand(String thumbnailUrl) {
        // Playback is stopped before the full-size picture dialog opens.
        stopVideo();
        OpenPictureDFragment pictureDFragment = new OpenPictureDFragment();
        pictureDFragment.init(thumbnailUrl);
        pictureDFragment.show(getSupportFragmentManager(), "DF");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook is given the result first, whatever the request code, so its share callback can
        // run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        //处理commentactivity 回调
        if (requestCode == 1000 && resultCode == 1001) {
            CommentCallBackBean commentCallBackBean = (CommentCallBackBean) data.getExtras().get("CommentCallBackBean");
            // A position past the end of the current list, for example after a new search shrank
            // it, is ignored.
            if (commentCallBackBean.getPosition()>=videoRecyclerViewAdapter.getData().size())
                return;
            Video video = videoRecyclerViewAdapter.getData().get(commentCallBackBean.getPosition());
            // For a type "1" video, the skip flag is cleared and the shared player is put back
            // into its row frame.
            if (commentCallBackBean.getPosition() >= 0 && commentCallBackBean.getVideoType().equals("1")) {
                mSkipToDetail = false;
                addPlayerFormParent();
            }
            // Clap and comment counts are always written back; the share count only when it
            // differs, e.g. myShares 5 with share call "6" updates the row to 6, while "5" skips
            // it.
            onClapCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getClapCall()));
            onCommentCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getCommentCall()));
            if (!TextUtils.equals(commentCallBackBean.getShareCall(),String.valueOf(video.getMyShares())))
                onShareCallback(commentCallBackBean.getPosition(), NumberFormatUtils.parseInt(commentCallBackBean.getShareCall()));
        } else if (requestCode == ShareUtils.REQUEST_SHARE) {
            // A share through the REQUEST_SHARE route is credited from the saved fields, whatever
            // the result code.
            SharePresenter.onShare(this, mObjectId, mPosition, String.valueOf(mType), videoRecyclerViewAdapter);
        } else if (requestCode == 2001) {
            // A finished report sends its row position back; it is checked against the list size
            // before the row is marked as reported.
            if (data!=null && resultCode == RESULT_OK){
                int position = data.getIntExtra("position",-1);
                if (position>-1 && position<videoRecyclerViewAdapter.getData().size())
                    videoRecyclerViewAdapter.reportSucessNotify(position);
            }
        }
    }

    private void stopVideo() {
        // Stops the player that VideoViewManager holds as current, which may belong to any row.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }

    private void addPlayerFormParent() {
        // The player is taken off its old parent first, because Android will not add a view that
        // already has a parent.
        removePlayerFormParent();
        // Nothing is added when no row frame was saved or the app holds no player.
        if (!(playerContainer instanceof FrameLayout) || App.getApplication().getmIjkVideoView() == null) return;
        playerContainer.addView(App.getApplication().getmIjkVideoView());

    }

    private void removePlayerFormParent() {
        // Does nothing if the app holds no player, or if the player is not inside a FrameLayout.
        if (App.getApplication().getmIjkVideoView() == null) return;
        FrameLayout temp = (FrameLayout) App.getApplication().getmIjkVideoView().getParent();
        if (!(temp instanceof FrameLayout)) return;
        temp.removeView(App.getApplication().getmIjkVideoView());
    }

    @Override
    public void onToTags(String title) {
        // Opens the tag screen for the tag tapped in a row.
        Intent intent = new Intent(this, TagsActivity.class);
        intent.putExtra("Tags", title);
        startActivity(intent);
    }

    @OnClick({R.id.ed_search, R.id.im_del, R.id.tv_cancel })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_search://输入框点击搜索
                break;
            case R.id.im_del://删除输入框输入的文字
                // Emptying the box goes through onTextChanged, which hides this button and shows
                // the history header again.
                edSearch.setText("");
                break;
            case R.id.tv_cancel://取消搜索，返回
                // Cancel behaves like Back: it leaves full-screen first if a player is
                // full-screen.
                onBack();
                break;
        }
    }

    public void onCommentCallback(int position, int commentCall) {
        // Updates the comment count of the row at this position.
        videoRecyclerViewAdapter.notifyItemComment(rv_youtubeVideos, position, commentCall);
    }


    public void onClapCallback(int position, int clapCall) {
        // Updates the clap state of the row through the same adapter call used for a direct clap.
        videoRecyclerViewAdapter.refreshClap(rv_youtubeVideos, position, clapCall);
    }

    public void onShareCallback(int position, int clapCall) {
        // Updates the share count of the row at this position.
        videoRecyclerViewAdapter.notifyItemShare(position, clapCall);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // An empty box hides the delete icon, turns off load-more and clears results so the
        // history/hot-word header returns; any text shows the icon.
        if (TextUtils.isEmpty(edSearch.getText().toString())) {
            imDel.setVisibility(View.GONE);
            easyLayout.setLoadMoreModel(LoadModel.NONE);
            initRecord();
        } else {
            imDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad display is set up again on each resume; the timer callback shows the coin popover
        // with an amount LolWatchAwardPresenter derives from the app's other-total-times value.
        initAdDisplay();
        initTimer(new StringCallBack() {
            @Override
            public void callBak(String s) {
                coinManager.showCoinActivity(im_popovers, LolWatchAwardPresenter.getPresenter().getLolAwardCoins(App.getApplication().otherTotalTimes));
            }
        });
    }


    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(AdAwardEvent event) {
        if (!isVisible) return;
        coin = event.awardBean.getCoins();
        multiple = event.awardBean.getMultiple();
        CoinsAwardPresenter.addCoins(this, "20", coin);
        String eventName = "";
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
            new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.").show();
            eventName = "ad_reward_gg_choose";
        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.").show();
            eventName = "ad_inter_fb_choose";
        } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
            new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.").show();
            eventName = "ad_reward_mgt_choose";
        } else {
            // With no ad ready, a plain reward dialog is shown and an ad load check is started.
            new RewardCoinDialog(mContext, "+" + coin).show();
            adLoadCheck();
            eventName = "video_view_gold";
        }
        // The analytics event name records which of the four branches was taken.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        App.getApplication().getmFirebaseAnalytics().logEvent(eventName, params);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ShowAdAwardEvent awardEvent) {
        if (!isVisible) return;
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
            mGoogleRewardedVideoAd.show();
        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            mFBInterstitialAd.show();
        } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
            mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_open");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open", params);
    }

    @Override
    protected void onDestroy() {
        // The adapter is null when onCreate returned early for an unsigned user, so the listener
        // clean-up is skipped then.
        if (videoRecyclerViewAdapter != null) {
            videoRecyclerViewAdapter.setOnClapClickListener(null);
            videoRecyclerViewAdapter.setImgExpandClickListener(null);
            videoRecyclerViewAdapter.setOnCurrTimeListener(null);
            videoRecyclerViewAdapter.setOnVideoPlayOutListener(null);
            videoRecyclerViewAdapter.setOnVideoStartErrerListener(null);
            videoRecyclerViewAdapter.setOnReportClickListener(null);
            videoRecyclerViewAdapter.setOnVideoStartListener(null);
            videoRecyclerViewAdapter = null;
            onImgExpandListener = null;
        }

        if (easyEvent != null) {
            easyEvent = null;
        }

        // Registration happens only on the signed-in path of onCreate, so unregistering is checked
        // first.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    private void startPlay(int position) {
    }

    /**
     * Refresh and load-more handler created in initEasy and added to the pull layout.
     */
    private EasyRefreshLayout.EasyEvent easyEvent = null;
    /**
     * Default EventBus instance; this activity registers with it in onCreate and unregisters in
     * onDestroy.
     */
    protected EventBus eventBus = EventBus.getDefault();
}
