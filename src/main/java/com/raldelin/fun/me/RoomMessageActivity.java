/*
 * Shows one chat room's messages in a list and lets the user post text with emotion tags, pick a
 * photo or video to post through the describe screen, and share the room. The room comes from the
 * launching intent, either as a ready object or as an id that is fetched first and then put back
 * into the intent, so initIntent runs again on the object path. Messages load a page at a time; a
 * pull-down prepends the next page above what is shown. chatRoom, pageNumber and adapter are
 * shared by every load and post, and initIntent must set up chatRoom and the adapter before any of
 * them runs.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.models.RoomMessageModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.ShareChatRoomFragment;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.me.adapter.RoomMessageAdapter;
import com.raldelin.fun.releasec.DescribeActivity;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.MixEmotionLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RoomMessageActivity extends MixFunBaseActivity {

    RecyclerView recyclerView;
    LinearLayout userAvatarLayout;
    LinearLayout emotionLayout;
    EasyRefreshLayout easyLayout;
    ImageView avatarIv;
    TextView titleTv;
    TextView contentNumTv;
    TextView userNumTv;
    AppCompatEditText editText;
    ImageView sendMessageIv;

    private ChatRoomModel chatRoom;

    /**
     * Next page to request, starting at 1; it goes up only on a successful load and is set back to
     * 1 when a post returns from the describe screen.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Avatar size and overlap in pixels, converted once in onCreate from 20dp and 4dp.
     */
    private int width;
    private int margin;

    private RoomMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set on the window before the content is attached, so the window
        // pans rather than resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        unbinder = ButterKnife.bind(this);
        width = (int) UIUtil.dip2px(this, 20);
        margin = (int) UIUtil.dip2px(this, 4);

        initIntent();

    }

    /**
     * Three cases: a chat_room extra sets up the screen and starts the first load; a positive
     * roomId fetches the room first; a roomId of zero or less closes the screen, as does having
     * neither extra. It can run twice, the second time from loadChatRoom after chat_room has been
     * added, and chat_room is checked first so that call takes the first branch.
     */
    private void initIntent() {
        if (getIntent().hasExtra("chat_room")) {
            chatRoom = (ChatRoomModel) getIntent().getSerializableExtra("chat_room");
            initView();
            loadData(false);
            initEasy();
        } else if (getIntent().hasExtra("roomId")) {
            int roomId = getIntent().getIntExtra("roomId", 0);
            if (roomId > 0) {
                showLoding();
                loadChatRoom(roomId);
            } else {
                finish();
            }
        } else {
            finishActivity(this);
        }
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new RoomMessageAdapter(R.layout.item_chat_detail);
        recyclerView.setAdapter(adapter);

        // Only text that is non-empty after trimming is sent, and it is sent trimmed; a field
        // holding only spaces does nothing.
        sendMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText() != null &&
                        editText.getText().toString().trim().length() > 0) {
                    sendMessage(editText.getText().toString().trim());
                }
            }
        });

        // On gaining focus the list jumps to its last item so it stays in view; an empty list is
        // skipped, since size - 1 would be -1.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && adapter.getData().size() > 0) {
                    recyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (!TextUtils.isEmpty(chatRoom.getImgUrl0())) {
            Glide.with(this).load(chatRoom.getImgUrl0()).placeholder(R.drawable.placeholder).into(avatarIv);
        } else {
            Glide.with(this).load(R.drawable.placeholder).into(avatarIv);
        }
        titleTv.setText(chatRoom.getRoomName());
        // Counts are whole numbers through %1$d, so a content count of 12 shows as "12 content".
        contentNumTv.setText(String.format("%1$d content", chatRoom.getContentNum()));
        userNumTv.setText(String.format("%1$d users", chatRoom.getEnterNum()));

        initUserAvatar();

        // Emotion tags picked in emotionLayout are delivered to onEmotion, which inserts them at
        // the cursor.
        MixEmotionLayout.with(this)
                .onTags(onEmotion).bindEmotionLayout(emotionLayout).forceShow(true);
    }

    /**
     * Splits the comma-separated avatar string and shows at most four; empty entries, such as the
     * middle one in "a,,b", are skipped and do not count. The layout is cleared first so a repeat
     * call does not pile up views.
     */
    private void initUserAvatar() {
        if (!TextUtils.isEmpty(chatRoom.getAvatarString())) {
            userAvatarLayout.setVisibility(View.VISIBLE);
            userAvatarLayout.removeAllViews();
            String[] user = chatRoom.getAvatarString().split(",");
            for (String avatar : user) {
                if (!TextUtils.isEmpty(avatar)) {
                    showAvatar(avatar);
                    // The check follows each add, so the fourth avatar shown ends the method.
                    if (userAvatarLayout.getChildCount() >= 4)
                        return;
                }
            }
        } else {
            userAvatarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each circle is width by width pixels; every circle after the first gets a left margin of
     * -margin, so neighbours overlap by 4dp.
     */
    private void showAvatar(String avatar) {
        CircleImageView circleImageView = new CircleImageView(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        if (userAvatarLayout.getChildCount() != 0) {
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = -margin;
        }
        circleImageView.setLayoutParams(layoutParams);
        userAvatarLayout.addView(circleImageView);
        // Glide loads each avatar at 100 by 100 pixels with a person placeholder and no transition
        // animation.
        Glide.with(this).load(avatar).override(100, 100).placeholder(R.drawable.person).dontAnimate()
                .into(circleImageView);
    }

    /**
     * Fetches the room by id; on status 0 it stores the room in the intent as chat_room and calls
     * initIntent again. Any other status or a failure closes the screen, and error 102 also shows
     * the network message.
     */
    private void loadChatRoom(int roomId) {
        Api.instance().getChatRoomInfo(roomId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ChatRoomModel>() {
                    @Override
                    public void onSuccess(HttpResult<ChatRoomModel> result) {
                        hideLoding();
                        if (result.getStatus() == 0) {
                            ChatRoomModel chatRoom = result.getData();
                            getIntent().putExtra("chat_room", chatRoom);
                            initIntent();
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String e) {
                        hideLoding();
                        finish();
                        if (errCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }


    /**
     * The request uses the current page, and pageNumber goes up after each page that loads, so a
     * failed page is requested again. Page 1 is the newest.
     */
    private void loadData(boolean isLoadMore) {
        // bindUntilEvent(DESTROY) ends the request stream when the activity is destroyed, so a
        // late response does not reach the callbacks.
        Api.instance().roomMessageList(pageNumber, pageSize, chatRoom.getId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<RoomMessageModel>>() {
                    @Override
                    public void onSuccess(HttpResult<List<RoomMessageModel>> result) {
                        if (result.getStatus() == 0) {
                            pageNumber++;
                            List<RoomMessageModel> list = result.getData();
                            // The page is reversed in place before either branch uses it, so the
                            // item the server sent first ends up last among that page's rows.
                            Collections.reverse(list);

                            // A pull-down load puts the page at index 0, above the rows already
                            // shown, and 800 ms later scrolls to that page's last row, where it
                            // meets the earlier rows; for a page of 20 that is position 19.
                            if (isLoadMore) {
                                easyLayout.refreshComplete();
                                if (list.size() > 0) {
                                    adapter.addData(0, list);
                                    adapter.notifyItemChanged(0, list.size());
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollToPosition(list.size() - 1);
                                        }
                                    }, 800);
                                } else {
                                    // An empty page turns pull-to-refresh off after 1000 ms, and
                                    // onRefreshing then starts no further loads.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            easyLayout.setEnablePullToRefresh(false);
                                        }
                                    }, 1000);
                                }
                            } else {
                                // The first load replaces the whole list and jumps, without
                                // animation, to the bottom.
                                adapter.setNewData(list);
                                if (list.size() > 0) {
                                    recyclerView.scrollToPosition(list.size() - 1);
                                }
                            }
                        } else {
                            // refreshComplete is called on every outcome of a pull-down load so
                            // the refresh header always finishes.
                            if (isLoadMore)
                                easyLayout.refreshComplete();
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String e) {
                        if (isLoadMore)
                            easyLayout.refreshComplete();
                        if (errCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }


    /**
     * Sets a refresh header and a load-more footer, but LoadModel.NONE turns load-more off, so
     * more pages come only from pulling down.
     */
    private void initEasy() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.refresh_headview,
                easyLayout, false);
        easyLayout.setRefreshHeadView(view);

        view = LayoutInflater.from(mContext).inflate(R.layout.load_bottomview, easyLayout, false);
        easyLayout.setLoadMoreView(view);
        easyLayout.setLoadMoreModel(LoadModel.NONE);
        easyLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // This check skips loading after the empty-page branch has turned pull-to-refresh
                // off.
                if (easyLayout.isEnablePullToRefresh())
                    loadData(true);
            }
        });
    }

    /**
     * Dispatches on the view id; ids not listed are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_chat_detail_back_iv:
                finishActivity(RoomMessageActivity.this);
                break;
            case R.id.act_chat_detail_photo_iv:
                toPhoto();
                break;
            case R.id.act_room_message_share:
                toShare();
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(RoomMessageActivity.this);
    }


    /**
     * Posts the text; only when the status is 0 is it appended locally and the field cleared, so
     * on any other outcome the text stays in the field for another try. Unlike the loads, this
     * request is not tied to the activity lifecycle.
     */
    private void sendMessage(final String message) {
        Api.instance().postRoomMessage(chatRoom.getId(), message).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        if (result.getStatus() == 0) {
                            MixToast("Success");
                            addMyMessage(message);
                            editText.setText("");
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String e) {
                        if (errCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * Builds a local copy of the sent message with the signed-in user's uid and the device's
     * current time, appends it at the bottom and scrolls to it, without reloading from the server.
     */
    private void addMyMessage(String message) {
        RoomMessageModel model = new RoomMessageModel();
        model.setUid(NumberFormatUtils.parseLong(OAuthStatic.user.getUid()));
        model.setMessage(message);
        model.setTimestamp(System.currentTimeMillis());
        adapter.addData(model);
        adapter.notifyItemChanged(adapter.getData().size() - 1);
        recyclerView.smoothScrollToPosition(adapter.getData().size() - 1);
    }

    /**
     * Inserts the tag at the end of the current selection and moves the cursor past it; with the
     * cursor at 5 and a 4-character tag, the cursor ends at 9. A null tag is ignored.
     */
    private OnTags onEmotion = new OnTags() {
        @Override
        public void onToTags(String tag) {
            if (tag != null) {
                int index = editText.getSelectionEnd();
                editText.getText().insert(index, tag);
                editText.setSelection(index + tag.length());
            }
        }
    };

    /**
     * Opens the album picker for a single image or video, with the camera allowed; the chosen
     * file's path and media type go to upload, and cancelling does nothing.
     */
    private void toPhoto() {
        Album.album(this)
                .multipleChoice()
                .columnCount(3)
                .selectCount(1)
                .camera(true)
                .cameraVideoQuality(1) // 录制质量，[0, 1]，越高质量越大且越清晰。
                .cameraVideoLimitDuration(Long.MAX_VALUE) // 录制最大时长。
                .cameraVideoLimitBytes(Long.MAX_VALUE) // 限制录制大小。
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Only the first entry is read, since selectCount allows one.
                        int mediaType = result.get(0).getMediaType();
                        upload(result.get(0).getPath(), mediaType);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    /**
     * Request 1001 is the describe screen started by upload; on RESULT_OK the list reloads from
     * page 1 so the new post appears. When the list exists the reload waits 500 ms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber = 1;
                        loadData(false);
                    }
                },500);

            } else {
                pageNumber = 1;
                loadData(false);
            }
        }
    }

    /**
     * Passes the file path, its media type, the room topic prefixed with # and the room id as a
     * string to the describe screen; a topic of cats is sent as #cats.
     */
    private void upload(String path, int mediaType) {
        Intent intent = new Intent(RoomMessageActivity.this, DescribeActivity.class);

        intent.putExtra("DescribePath", path);
        intent.putExtra("DescribeType", mediaType);
        intent.putExtra("roomTopic", "#" + chatRoom.getTopic());
        intent.putExtra("roomId", String.valueOf(chatRoom.getId()));
        startActivityForResult(intent, 1001);
    }

    /**
     * Does nothing until chatRoom is set. The follow list is fetched only on the first share and
     * reused afterwards; if that fetch fails the list stays null, so the next share tries again.
     */
    private void toShare() {
        if (chatRoom == null)
            return;
        if(followUserInfoList==null){
            initFollowUserList();
        }else{
            showShareFragment();
        }
    }

    /**
     * Builds the share dialog from the cached follow list and the room's id and name; choosing
     * Facebook opens the SDK ShareDialog with the given url and title, shows a toast on success
     * and ignores cancel and errors.
     */
    private void showShareFragment(){
        ShareChatRoomFragment shareFragment=new ShareChatRoomFragment();
        shareFragment.setList(followUserInfoList);
        shareFragment.setRoom(chatRoom.getId(),chatRoom.getRoomName());
        shareFragment.setShareListener(new ShareChatRoomFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String url, String title) {
                // A new CallbackManager is made for each Facebook share and stored in the field,
                // replacing the previous one.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog=new ShareDialog(RoomMessageActivity.this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        MixToast("Success");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

                ShareLinkContent content=new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setContentTitle(title)
                        .build();
                shareDialog.show(content);
            }
        });
        shareFragment.show(getSupportFragmentManager(),"sharechatroom");
    }

    private List<FollowUserInfo> followUserInfoList;

    /**
     * Requests page 1 with 20 of the signed-in user's followed users, the only page ever fetched;
     * on status 0 it caches them and opens the share dialog.
     */
    private void initFollowUserList() {
        showLoding();
        Api.instance().followingUserList(1, 20, OAuthStatic.user.getUid()).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<FollowUserList>() {
                    @Override
                    public void onSuccess(HttpResult<FollowUserList> followUserListHttpResult) {
                        hideLoding();
                        if (followUserListHttpResult.getStatus() == 0) {
                            followUserInfoList = followUserListHttpResult.getData().getRecords();
                            showShareFragment();
                        } else {
                            MsgUtils.setMsg(followUserListHttpResult.getStatus(), followUserListHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String e) {
                        hideLoding();
                        if (errCode == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * Manager for the latest Facebook share; null until the first one.
     */
    private CallbackManager callbackManager;

}
