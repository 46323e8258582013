/*
 * Runs a one-to-one private chat screen: it reads the peer's uid, nickname and avatar from the
 * launching intent, loads message history page by page and sends new messages. onCreate must bind
 * views before initIntent and initView run, and initView needs the peer fields that initIntent
 * sets. loadData(false) fills the list first, and pulling down the refresh header calls
 * loadData(true) for the next older page. The pageNumber field is shared by every history request
 * and moves forward only when a page loads. Sent messages are added locally only after the server
 * accepts them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.raldelin.fun.widget.EmotionKeyboard;
import com.raldelin.fun.widget.EmotionLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class ChatDetailTempActivity extends MixFunBaseActivity {

    @BindView(R.id.act_chat_detail_easyLayout) EasyRefreshLayout easyLayout;
    @BindView(R.id.act_chat_detail_rv) RecyclerView recyclerView;
    @BindView(R.id.act_chat_detail_send_et) AppCompatEditText editText;
    @BindView(R.id.act_chat_detail_send_iv) ImageView sendMessageIv;
    @BindView(R.id.act_chat_detail_nickname_iv) TextView nickNameTv;
    @BindView(R.id.act_chat_detail_emotion_layout) EmotionLayout emotionLayout;
    @BindView(R.id.act_chat_detail_edit_layout) RelativeLayout editParent;
    @BindView(R.id.act_chat_detail_emotion_iv) ImageView emotionIv;


    /**
     * Holds the messages shown on screen, oldest at index 0 and newest at the bottom, as the
     * history load and addMyMessage build it.
     */
    private ChatDetailAdapter adapter;


    /**
     * 1-based page for the next history request. It goes up after each page that loads, so the
     * first call asks for page 1 and the next for page 2. A failed page is requested again.
     */
    private int pageNumber = 1;
    /**
     * Number of messages asked for per history page.
     */
    private int pageSize = 20;

    /**
     * Peer values read in initIntent; nickName falls back to relateUid when the intent has no
     * nickname.
     */
    private String relateUid, peerAvatarUrl, nickName;

    /**
     * Receives the token picked in the emotion panel, adds it at the end of the typed text and
     * moves the cursor after it.
     */
    private OnTags onTags = new OnTags() {
        @Override
        public void onToTags(String value) {
            editText.append(value);
            editText.setSelection(editText.getText().length());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        // The soft input mode is set before super.onCreate, so the window pans rather than resizes
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail_temp);
        unbinder = ButterKnife.bind(this);
        initIntent();
        initView();
        loadData(false);
        initEasy();

    }

    private void initIntent() {

        if (getIntent().hasExtra("relateUid")) {
            relateUid = getIntent().getStringExtra("relateUid");
        } else {
            // finishActivity is called here, but this method and onCreate still run to the end, so
            // a later request may be made with a null relateUid.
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
        // The peer avatar and the signed-in user's avatar are passed together, so the adapter can
        // draw both sides of the chat.
        adapter = new ChatDetailAdapter(R.layout.item_chat_detail);
        adapter.setAvatar(peerAvatarUrl, OAuthStatic.user.getAvatar());
        recyclerView.setAdapter(adapter);



        sendMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input sends nothing, and the trimmed text is what is sent and
                // later shown.
                if (editText.getText() != null && editText.getText().toString().trim().length() > 0) {

                    sendMessage(editText.getText().toString().trim());

                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the input gets focus, the list jumps to the newest message; it does nothing
                // if the list is empty.
                if(hasFocus){
                    if(adapter.getData().size()>0){
                        recyclerView.scrollToPosition(adapter.getData().size()-1);
                    }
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
            public void afterTextChanged(Editable s) {

            }
        });

        nickNameTv.setText(nickName);
        emotionLayout.setOnTags(onTags);
        // Links the input, its parent layout, the emotion button and the panel, so the emoji panel
        // and the keyboard take turns.
        EmotionKeyboard.with(ChatDetailTempActivity.this)
                .bindToEditText(editText)
                .bindToContent(editParent)
                .bindToEmotionButton(emotionIv)
                .setEmotionView(emotionLayout)
                .build();

    }

    /**
     * isLoadMore selects the mode: false replaces the whole list and jumps to the bottom, true
     * puts an older page above the current items.
     */
    private void loadData(final boolean isLoadMore) {


        Api.instance().getChatDetail(pageNumber, pageSize, relateUid)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<ChatDetailModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ChatDetailModel>> httpResult) {

                        if (httpResult.getStatus() == 0) {
                            // The page counter moves forward only on status 0, so after an error
                            // or failure the next pull asks for the same page again.
                            pageNumber++;
                            final List<ChatDetailModel> list = httpResult.getData();
                            // Each page is reversed in place before use, which puts the last item
                            // of the response at index 0.
                            Collections.reverse(list);
                            if(isLoadMore){

                                // The refresh spinner is stopped on every path where isLoadMore is
                                // true, including the error and failure branches below.
                                easyLayout.refreshComplete();
                                if(list.size()>0){
                                    adapter.addData(0, list);

                                    adapter.notifyItemChanged(0, list.size());

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This scrolls to the last item of the inserted page.
                                            // For example, 20 older messages go in at 0 to 19, and
                                            // the list moves to 19, just above the message that
                                            // was on top before.
                                            recyclerView.smoothScrollToPosition(list.size() - 1);
                                        }
                                    }, 800);
                                }else {

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // An empty page means there is no older history, so
                                            // pull-to-refresh is turned off a second later and
                                            // onRefreshing stops loading.
                                            easyLayout.setEnablePullToRefresh(false);
                                        }
                                    }, 1000);
                                }
                            }else {

                                adapter.setNewData(list);

                                if(list.size()>0){
                                    recyclerView.scrollToPosition(list.size()-1);
                                }
                            }


                        } else {
                            if(isLoadMore){
                                easyLayout.refreshComplete();
                            }
                            // For a nonzero status, the server's status and message are passed on
                            // for display, and the list stays unchanged.
                            MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if(isLoadMore){
                            easyLayout.refreshComplete();
                        }
                        // Only code 102 shows the network hint; other failure codes fail without a
                        // message.
                        if(code==102){
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });

    }


    private void initEasy(){

        easyLayout.setRefreshHeadView(LayoutInflater.from(mContext).inflate(R.layout.refresh_headview, easyLayout, false));
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        // Load-more at the bottom is turned off (onLoadMore is empty), so history is loaded only
        // by pulling the header down.
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // Pulls are ignored once an empty page has turned pull-to-refresh off.
                if(easyLayout.isEnablePullToRefresh()){
                    loadData(true);
                }

            }
        });

    }

    @OnClick(R.id.act_chat_detail_back_iv)
    public void onViewClicked(View view) {
        // Only the back icon is wired to this handler, so the id check always matches here.
        if (view.getId() == R.id.act_chat_detail_back_iv) {
            finishActivity(ChatDetailTempActivity.this);
        }
    }


    @Override
    protected void onBack() {
        finishActivity(ChatDetailTempActivity.this);
    }

    private void sendMessage(final String message) {

        // Unlike loadData, this request is not bound to the activity lifecycle.
        Api.instance().postPrivateLetter(relateUid, message).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                if (httpResult.getStatus() == 0) {
                    // On success the local copy is added before the input is cleared, so it shows
                    // the text that was actually sent.
                    MixToast("Success");
                    addMyMessage(message);
                    editText.setText("");
                } else {
                    MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the typed text stays in the input, so the user can press send again.
                if(code==102){
                    MixToast(getResources().getString(R.string.check_network));
                }
            }
        });
    }

    /**
     * Local copy of a sent message. It holds the signed-in uid, the device clock's timestamp and
     * status 1, is appended at the bottom, and the list scrolls to it.
     */
    private void addMyMessage(String message){
        ChatDetailModel model = new ChatDetailModel();
        // The signed-in uid is a String and is parsed to a long to match what the model stores for
        // its sender.
        model.setFromUid(NumberFormatUtils.parseLong(OAuthStatic.user.getUid()));
        model.setMessage(message);
        model.setTimestamp(System.currentTimeMillis());
        model.setStatus(1);
        adapter.addData(model);
        // After addData appends, size minus 1 is the new message's position, so the scroll lands
        // on it.
        adapter.notifyItemChanged(adapter.getData().size() - 1);
        recyclerView.smoothScrollToPosition(adapter.getData().size() - 1);

    }

}
