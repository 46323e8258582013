/*
 * Shows a bottom sheet for inviting people to a chat room: a five-column grid of followed users
 * who can be picked and sent a private invite, plus Facebook, WhatsApp, copy-link and system share
 * buttons. Callers pass the room through setRoom and the first page of users through setList
 * before the view is built, because initView and initShareInfo read both. Scrolling to the last
 * row fetches the next page of followed users and appends it to the list field. Picking users
 * shows a count button. Tapping it posts one invite per picked user and closes the sheet once each
 * request has reported success or failure. When no one is picked, a fast downward drag at the top
 * of the grid closes the sheet.
 */
package com.raldelin.fun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.models.FollowUserList;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.widget.LodingDialog;
import com.raldelin.fun.R;
import com.raldelin.fun.me.adapter.ChooseUserForShareAdapter;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.PageToolUtils;
import com.raldelin.fun.utils.ScreenUtils;
import com.raldelin.fun.utils.ShareUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ShareChatRoomFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private Window window;
    private View frView;
    private List<FollowUserInfo> list;
    private ChooseUserForShareAdapter adapter;
    /**
     * Next page to request from the server. setList sets it past the pages it was given, and each
     * page the server accepts advances it by one.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean loading;
    /**
     * Cleared when setList gets a short page or the server returns an empty page. While it is
     * false, the scroll listener never asks for more.
     */
    private boolean loadMoreEnable;

    private TextView chooseCountTv;
    private RelativeLayout chooseCountLayout;

    private int roomId;
    private String roomName;

    /**
     * Finger position and time of the last sample the touch listener kept. A time of 0 means the
     * current gesture has no sample yet.
     */
    private float lastMotionY;
    private long lastMotionTime;

    /**
     * Invites still waiting for a reply. It is set to the number of picked users when sending
     * starts and is counted down by checkSendCount.
     */
    private AtomicInteger sendCount;

    private LodingDialog lodingDialog;

    /**
     * A number of 0 or less hides the send button, so it only appears while someone is picked.
     */
    private void setChooseCountLayout(int number) {
        if (number > 0) {
            chooseCountLayout.setVisibility(View.VISIBLE);
            chooseCountTv.setText(String.valueOf(number));
        } else {
            chooseCountLayout.setVisibility(View.GONE);
        }
    }

    public void setRoom(int roomId, String roomName) {
        this.roomId = roomId;
        this.roomName = roomName;
    }

    /**
     * A size that is a whole number of pages means more may exist. For example, 40 users gives 40
     * % 20 == 0, so loading stays on and pageNum becomes 3, while 25 users gives a remainder of 5,
     * so loading stops. An empty list also counts as whole pages and leaves pageNum at 1.
     */
    public void setList(List<FollowUserInfo> list) {
        this.list = list;
        if (list.size() % pageSize != 0) {
            loadMoreEnable = false;
        } else {
            loadMoreEnable = true;
            pageNum = list.size() / pageSize + 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content is set, because a
        // window feature request must come first.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        frView = inflater.inflate(R.layout.fragment_share_chat_room, null);
        initView();
        return frView;
    }

    private void initView() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Five columns share the width left after a 110 dp margin. For example, a 1080 px screen
        // with 330 px for the margin gives (1080 - 330) / 5 = 150 px per item.
        int itemSize = (screenWidth - UIUtil.dip2px(getContext(), 110)) / 5;
        // Minimum downward jump between touch samples that closes the sheet. It is one item plus
        // 24 dp, so 150 + 72 = 222 px in the example above.
        int limitRawY = UIUtil.dip2px(getContext(), 24) + itemSize;
        recyclerView = frView.findViewById(R.id.fragment_share_chat_room_rv);
        //5代表5列
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        // With no users, no adapter is made and the grid is hidden, so nothing can be scrolled or
        // picked.
        if (list.size() > 0) {
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ChooseUserForShareAdapter(R.layout.item_choose_user_for_share, getContext(), choose, itemSize);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Load more is checked only when a scroll comes to rest, which keeps it to one request per
        // fling rather than one per scroll frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollbyHeight;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!loadMoreEnable) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The staggered grid reports one last-visible position per column. The next
                    // page is fetched if any column shows the final item.
                    int[] nn = layoutManager.findLastVisibleItemPositions(null);
                    int len = adapter.getItemCount() - 1;
                    for (int i = nn.length - 1; i >= 0; i--) {
                        if (nn[i] == len) {
                            // The final item's height is measured once and cached. It is passed on
                            // so that the grid can scroll by one row after new users are added.
                            if (scrollbyHeight == 0) {
                                View v = layoutManager.findViewByPosition(len);
                                if (v != null) {
                                    scrollbyHeight = v.getHeight();
                                }
                            }
                            loadFollowInfoList(scrollbyHeight);
                            break;
                        }
                    }
                }
            }
        });
        // Swipe-down-to-close. Motion is sampled at least 100 ms apart, and the sheet is dismissed
        // when the finger has dropped far enough between samples while the grid is already at its
        // top.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Once anyone is picked, the drag check is skipped so that a stray swipe cannot
                // throw away the selection.
                if (adapter.getChooseUserList().size() > 0) {
                    return false;
                }
                float rawY = motionEvent.getRawY();
                long nowTime = System.currentTimeMillis();
                int action = motionEvent.getActionMasked();
                // Each new gesture starts without a sample, so a jump is never measured across two
                // separate touches.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    lastMotionTime = 0;
                }
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    if (lastMotionTime == 0) {
                        lastMotionY = rawY;
                        lastMotionTime = nowTime;
                    } else {
                        // For example, a sample at y = 500 followed 120 ms later by y = 750 is a
                        // 250 px drop. That is more than 222, so the sheet closes if the grid
                        // cannot scroll up.
                        if ((nowTime - lastMotionTime) > 100) {
                            if (lastMotionY > 0 && (rawY - lastMotionY) > limitRawY && !ViewCompat.canScrollVertically(recyclerView, -1)) {
                                dismiss();
                                return true;
                            }
                            lastMotionY = rawY;
                            lastMotionTime = nowTime;
                        }
                    }
                }
                // Returning false lets the grid handle the touch as usual, so scrolling still
                // works while the drag is watched.
                return false;
            }
        });
        chooseCountLayout = frView.findViewById(R.id.fragment_share_chat_room_send_count);
        chooseCountTv = frView.findViewById(R.id.fragment_share_chat_room_send_count_tv);
        // The send button starts hidden until the first user is picked.
        setChooseCountLayout(0);
        chooseCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FollowUserInfo> chooseUserList = adapter.getChooseUserList();
                String content = getString(R.string.invite_chat_room, roomName);
                // The counter is set to the full count before any request starts, so that an early
                // reply cannot bring it to zero while other invites are still being sent.
                sendCount = new AtomicInteger(chooseUserList.size());
                showLoding();
                for (FollowUserInfo info : chooseUserList) {
                    sendMessage(String.valueOf(info.getUid()), content, roomId);
                }
            }
        });
        frView.findViewById(R.id.lin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        frView.findViewById(R.id.fragment_share_chat_room_facebook_layout).setOnClickListener(shareListener);
        frView.findViewById(R.id.fragment_share_chat_room_whatsapp_layout).setOnClickListener(shareListener);
        frView.findViewById(R.id.fragment_share_chat_room_copy_layout).setOnClickListener(shareListener);
        frView.findViewById(R.id.fragment_share_chat_room_more_layout).setOnClickListener(shareListener);


        // initShareInfo reads roomName and roomId, so setRoom must have been called before the
        // view is created.
        initShareInfo();
    }

    public interface Choose {
        void selected(FollowUserInfo userInfo , int size);
    }

    /**
     * Passed to the adapter, which calls it when a user is tapped. The count that adapter.choose
     * returns drives the send button.
     */
    private Choose choose = new Choose() {
        @Override
        public void selected(FollowUserInfo userInfo, int size) {
            size = adapter.choose(userInfo, size);
            setChooseCountLayout(size);
        }
    };

    /**
     * Posts one private letter to userId. Success and failure both count toward checkSendCount, so
     * the sheet closes after every invite has had a reply, whatever the outcome.
     */
    private void sendMessage(String userId, String msgContent, int roomId) {
        Api.instance().postPrivateLetter(userId, msgContent, roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> baseResult) {
                        checkSendCount();
                        baseResult.getStatus();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        checkSendCount();
                    }
                });
    }

    /**
     * Requests page pageNum of the signed-in user's followings. A non-empty page is appended to
     * the list and the grid scrolls down by scrollbyHeight to bring the new row into view.
     */
    private void loadFollowInfoList(int scrollbyHeight) {
        // Prevents a second request while one is in flight. pageNum advances when a page is
        // returned.
        if (loading) {
            return;
        }
        loading = true;
        Api.instance().followingUserList(pageNum, pageSize, OAuthStatic.user.getUid()).
                observeOn(AndroidSchedulers.mainThread()).
                safeSubscribe(new BaseObserver<FollowUserList>() {
                    @Override
                    public void onSuccess(HttpResult<FollowUserList> baseResult) {
                        loading = false;
                        hideLoding();
                        // Status 0 is the only case that advances the page. Any other status is
                        // passed to MsgUtils and pageNum is left as it was.
                        if (baseResult.getStatus() == 0) {
                            pageNum++;
                            List<FollowUserInfo> list = baseResult.getData().getRecords();
                            if (list.size() > 0) {
                                ShareChatRoomFragment.this.list.addAll(list);
                                adapter.notifyDataSetChanged();
                                recyclerView.smoothScrollBy(0, scrollbyHeight);
                            } else {
                                loadMoreEnable = false;
                            }

                        } else {
                            MsgUtils.setMsg(baseResult.getStatus(), baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loading = false;
                        hideLoding();
                        // isAdded guards getResources, which needs an attached fragment. Code 102
                        // gets the check-network toast, and other failure codes pass silently.
                        if (code == 102 && isAdded()) {
                            MixToast.MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * Runs on the main thread after each invite reply. The last reply to arrive hides the loader
     * and closes the sheet.
     */
    private void checkSendCount() {
        sendCount.getAndDecrement();
        if (sendCount.get() == 0) {
            hideLoding();
            dismiss();
        }
    }

    /**
     * One loader instance is reused. Any fragment already under the same tag in the child manager
     * is removed in the same transaction, so two loaders are never shown at once.
     */
    private void showLoding() {
        if (isDetached()) {
            return;
        }
        hideLoding();
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fullScreenDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        lodingDialog.show(ft, "fullScreenDialog");
    }

    private void hideLoding() {
        // Exceptions from dismissing the loader are ignored. An added loader whose window is not up
        // yet is dismissed too, so onDetach does not dismiss it again after its manager is gone.
        try {
            if (lodingDialog != null && lodingDialog.isAdded()) {
                lodingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Optional. When it is null, the Facebook button only closes the sheet.
     */
    private OnShareListener mShareListener;
    private String mUrl, mShareTitle, facebookUrl;

    public void setShareListener(OnShareListener shareListener) {
        mShareListener = shareListener;
    }

    public interface OnShareListener {
        void onFaceBookShare(String content, String title);
    }
    /**
     * Builds two versions of the room link from the country code and roomId. mUrl puts the
     * invite_chat_room text in front of the link, while facebookUrl holds the link alone.
     */
    private void initShareInfo() {

        mShareTitle = roomName;
        mUrl = getResources().getString(R.string.invite_chat_room, roomName) +
                String.format("https://app.example/chatRoom.html?r=%1$s&c=%2$s", CountryCodeUilts.getCountryCode(null), roomId);
        facebookUrl = String.format("https://app.example/chatRoom.html?r=%1$s&c=%2$s", CountryCodeUilts.getCountryCode(null), roomId);
    }
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is dismissed before the chosen share runs, for every button.
            dismiss();
            switch (v.getId()) {
                case R.id.fragment_share_chat_room_facebook_layout:
                    facebookShare();
                    break;
                case R.id.fragment_share_chat_room_whatsapp_layout:
                    whatsAppShare();
                    break;
                case R.id.fragment_share_chat_room_copy_layout:
                    copy();
                    break;
                case R.id.fragment_share_chat_room_more_layout:
                    more();
                    break;
            }
        }
    };

    private void facebookShare() {
        if (mShareListener == null) {
            return;
        }
        mShareListener.onFaceBookShare(facebookUrl, getResources().getString(R.string.invite_chat_room, roomName));
    }

    private void whatsAppShare() {
        ShareUtils.showWhatsAppShare(mUrl, this);
    }

    private void copy() {
        if (getContext() == null) {
            return;
        }
        // Copies the bare room link without the invite text, rebuilt the same way as facebookUrl.
        PageToolUtils.CopyText(getContext(), String.format("https://app.example/chatRoom.html?r=%1$s&c=%2$s", CountryCodeUilts.getCountryCode(null), roomId));
    }

    private void more() {
        ShareUtils.showSystemShare(mUrl, mShareTitle, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //拿到Dialog的Window
        window = getDialog().getWindow();
        //去掉Dialog的边距
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        //拿到Dialog的布局参数对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置Dialog对齐方式
        //Gravaty.CENTER_HORIZONTAL表示Dialog水平居中，Gravaty.BOTTOM表示Dialog对齐屏幕底部
        lp.gravity = Gravity.BOTTOM;
        //设置Dialog的宽（这里设置与屏幕等宽）
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //应用布局参数属性
        window.setAttributes(lp);
    }

    /**
     * A loader that is still held is dismissed and released when the sheet leaves its host, so a
     * later sheet starts without it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (lodingDialog != null) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
    }
}
