/*
 * Shows a private conversation with one other user and lets the current user send messages to
 * them. onCreate reads the peer id, nickname and avatar from the intent, sets up the list, input
 * and emotion panel, loads the first page, and then sets up pull-to-refresh. Each pull asks for
 * the next page and places it above the messages already shown. pageNumber is shared by the first
 * load and every later one, and it advances only when a request succeeds. A sent message is added
 * to the bottom of the list as a local model after the server accepts it.
 */
package com.raldelin.fun.me;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.me.adapter.ChatDetailAdapter;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.MixEmotionLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class ChatDetailActivity extends MixFunBaseActivity {
    /**
     * These view fields are filled by ChatDetailActivity_ViewBinding during ButterKnife.bind in
     * onCreate and are null before that.
     */
    EasyRefreshLayout easyLayout;
    RecyclerView recyclerView;
    AppCompatEditText editText;
    ImageView sendMessageIv;
    TextView nickNameTv;
    LinearLayout emotionLayout;

    private ChatDetailAdapter adapter;
    /**
     * Falls back to relateUid when no nickname extra is given.
     */
    private String nickName;
    private String relateUid;
    /**
     * Empty string when the intent has no avatar extra.
     */
    private String peerAvatarUrl;
    /**
     * Pages start at 1 and go up after each request that succeeds.
     */
    private int pageNumber = 1;
    /**
     * Number of messages asked for per page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft keyboard pans the window rather than resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        // Binding has to come before initView and loadData, since both use the bound view fields.
        unbinder = ButterKnife.bind(this);

        // initIntent runs first: initView reads nickName and peerAvatarUrl, and loadData sends
        // relateUid.
        initIntent();

        initView();

        loadData(false);

        initEasy();
    }

    private void initIntent() {
        if (getIntent().hasExtra("relateUid")) {
            relateUid = getIntent().getStringExtra("relateUid");
        } else {
            // Without relateUid the screen is finished, but the other extras are still read and
            // onCreate goes on.
            finishActivity(this);
        }
        if (getIntent().hasExtra("nickname")) {
            nickName = getIntent().getStringExtra("nickname");
        } else {
            nickName = relateUid;
        }
        if (getIntent().hasExtra("peeravatarurl")) {
            peerAvatarUrl = getIntent().getStringExtra("peeravatarurl");
        } else {
            peerAvatarUrl = "";
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatDetailAdapter(R.layout.item_chat_detail);
        // Passes the peer's avatar and the signed-in user's avatar; OAuthStatic.user must be set
        // by the time this runs.
        adapter.setAvatar(peerAvatarUrl, OAuthStatic.user.getAvatar());
        recyclerView.setAdapter(adapter);

        sendMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input sends nothing; otherwise the trimmed text is sent.
                if (editText.getText() != null && editText.getText().toString().trim().length() > 0) {
                    sendMessage(editText.getText().toString().trim());
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the input gains focus the list jumps to the newest message; an empty list
                // is skipped so no position -1 is requested.
                if (b && adapter.getData().size() > 0) {
                    recyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nickNameTv.setText(nickName);

        // Tags picked in the emotion panel are delivered to onEmotion, which inserts them into the
        // input.
        MixEmotionLayout.with(this).onTags(onEmotion).bindEmotionLayout(emotionLayout).forceShow(true);
    }

    private void loadData(final boolean isLoadMore) {
        // The current page is sent, so the first call asks for page 1. The
        // request is disposed when the activity is destroyed, so no callback touches views
        // afterwards.
        Api.instance().getChatDetail(pageNumber, pageSize, relateUid).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<ChatDetailModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ChatDetailModel>> data) {
                        // Status 0 is success; pageNumber grows only here, so a failed page is
                        // asked for again on the next pull.
                        if (data.getStatus() == 0) {
                            pageNumber++;
                            final List<ChatDetailModel> list = data.getData();
                            // The page is reversed in place; together with the scroll to the last
                            // position, the first element the server sent ends up at the bottom.
                            Collections.reverse(list);
                            if (isLoadMore) {
                                easyLayout.refreshComplete();
                                if (list.size() > 0) {
                                    // An older page goes in at index 0; with 20 items, every
                                    // existing row moves down by 20.
                                    adapter.addData(0, list);
                                    adapter.notifyItemChanged(0, list.size());
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After 800ms the list scrolls to the last inserted
                                            // item, the boundary between the new page and the rows
                                            // already shown.
                                            recyclerView.smoothScrollToPosition(list.size() - 1);
                                        }
                                    }, 800);
                                } else {
                                    // An empty page means nothing older remains; after 1s
                                    // pull-to-refresh is disabled, and onRefreshing then makes no
                                    // further requests.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            easyLayout.setEnablePullToRefresh(false);
                                        }
                                    }, 1000);
                                }
                            } else {
                                // The first load replaces all data and jumps to the last item,
                                // which is the bottom of the conversation.
                                adapter.setNewData(list);
                                if (list.size() > 0) {
                                    recyclerView.scrollToPosition(list.size() - 1);
                                }
                            }
                        } else {
                            if (isLoadMore) {
                                easyLayout.refreshComplete();
                            }

                            // A non-zero status is passed with the server message to MsgUtils.
                            MsgUtils.setMsg(data.getStatus(), data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Each load-more path calls refreshComplete so the pull header does not
                        // stay visible after a failure.
                        if (isLoadMore) {
                            easyLayout.refreshComplete();
                        }
                        // Only code 102 shows the network toast; other failure codes show nothing.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    private void initEasy() {
        // The pull header loads older messages; LoadModel.NONE turns off bottom load-more, so
        // onLoadMore is never needed.
        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));

        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(loadMoreView);
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // Once the empty-page branch has disabled pulling, this guard stops any further
                // loads.
                if (easyLayout.isEnablePullToRefresh()) {
                    loadData(true);
                }
            }
        });
    }

    private OnTags onEmotion = new OnTags() {
        @Override
        public void onToTags(String tag) {
            if (tag != null) {
                // Inserts the tag at the cursor and moves the cursor past it; with the cursor at 5
                // and a 3-character tag it ends at 8.
                int index = editText.getSelectionEnd();
                editText.getText().insert(index, tag);
                editText.setSelection(index + tag.length());
            }
        }
    };

    /**
     * Wired by the binder to the back image; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_chat_detail_back_iv:
                finishActivity(this);
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    private void sendMessage(final String message) {
        // On status 0 the message is added locally and the input is cleared; on any other result
        // the text stays so it can be sent again.
        Api.instance().postPrivateLetter(relateUid, message).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (data.getStatus() == 0) {
                    MixToast("Success");
                    addMyMessage(message);
                    editText.setText("");
                } else {
                    MsgUtils.setMsg(data.getStatus(), data.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                }
            }
        });
    }

    private void addMyMessage(String message) {
        ChatDetailModel detailModel = new ChatDetailModel();
        // Builds the row locally from the signed-in user's uid and the current time instead of
        // waiting for a server copy.
        detailModel.setFromUid(NumberFormatUtils.parseLong(OAuthStatic.user.getUid()));
        detailModel.setMessage(message);
        detailModel.setTimestamp(System.currentTimeMillis());
        detailModel.setStatus(1);
        adapter.addData(detailModel);
        // Refreshes the appended last row and scrolls to it.
        adapter.notifyItemChanged(adapter.getData().size() - 1);
        recyclerView.smoothScrollToPosition(adapter.getData().size() - 1);
    }
}
