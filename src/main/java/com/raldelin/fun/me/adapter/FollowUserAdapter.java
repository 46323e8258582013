/*
 * Shows a list of users with follow controls. Click listeners are attached once per holder and
 * read the row's current FollowUserInfo from the tag that convert puts on followUserTv, so a
 * recycled holder acts on the item it was last bound to. Tapping the follow controls follows at
 * once when status is 0 and otherwise asks for confirmation first. Both paths call followUser,
 * which on a success response flips the status and follower count locally and redraws the matching
 * row. Tapping the avatar or name opens FollowUserActivity, and tapping the following layout hands
 * the user to the sendMessage callback.
 */
package com.raldelin.fun.me.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.viewholder.FollowUserViewHolder;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class FollowUserAdapter extends BaseQuickAdapter<FollowUserInfo, FollowUserViewHolder> {

    private FragmentManager fragmentManager;
    private sendMessage sendMessage;
    /**
     * When this is 0, holders get a 16sp name and a hidden follow button.
     */
    private int selfMode;

    public FollowUserAdapter(int layoutResId, FragmentManager fragmentManager, int selfMode) {
        super(layoutResId);
        this.fragmentManager = fragmentManager;
        this.selfMode = selfMode;
    }

    /**
     * Optional; without it, taps on the following layout do nothing.
     */
    public void setSendMessage(FollowUserAdapter.sendMessage send) {
        this.sendMessage = send;
    }

    @Override
    protected FollowUserViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        FollowUserViewHolder followUserViewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (selfMode == 0) {
            followUserViewHolder.nameTv.setTextSize(16f);
            followUserViewHolder.followUserTv.setVisibility(View.GONE);
        }
        // Listeners are set here rather than in convert, so each holder gets them only once; they
        // find the current row through the tag.
        initListener(followUserViewHolder);
        return followUserViewHolder;
    }

    private void initListener(FollowUserViewHolder holder) {
        final View.OnClickListener doFollowUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = holder.followUserTv.getTag();
                // The tag is set only in convert, so a tap before the first bind is ignored.
                if (tag == null) {
                    return;
                }
                FollowUserInfo followUserInfo = (FollowUserInfo) tag;
                if (followUserInfo.getStatus() == 0)
                    followUser(v, followUserInfo);
                else
                    showUnfollowDialog(v, followUserInfo);
            }
        };
        holder.followUserTv.setOnClickListener(doFollowUser);
        holder.unfollowIv.setOnClickListener(doFollowUser);

        final View.OnClickListener gotoProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = holder.followUserTv.getTag();
                if (tag == null) {
                    return;
                }
                FollowUserInfo followUserInfo = (FollowUserInfo) tag;
                Intent data = new Intent(v.getContext(), FollowUserActivity.class);
                // The uid is sent as a String extra, so it has to be read back as a string.
                data.putExtra("uid", "" + followUserInfo.getUid());
                v.getContext().startActivity(data);
            }
        };
        holder.avatar.setOnClickListener(gotoProfile);
        holder.nameTv.setOnClickListener(gotoProfile);
        holder.followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessage != null) {
                    Object tag = holder.followUserTv.getTag();
                    if (tag == null) {
                        return;
                    }
                    FollowUserInfo followUserInfo = (FollowUserInfo) tag;
                    sendMessage.send(followUserInfo);
                }
            }
        });
    }

    @Override
    protected void convert(FollowUserViewHolder helper, FollowUserInfo item) {
        Glide.with(helper.itemView.getContext())
                .load(item.getAvatar())
                .placeholder(R.drawable.person)
                .override(100, 100)
                .into(helper.avatar);
        helper.nameTv.setText(item.getNickname());
        helper.followUserTv.setTag(item);
        // Only status 0 shows the follow button; any other status hides it and shows
        // followingLayout instead. Inside this branch the ternaries always resolve to "+ Follow",
        // white text and the selected state.
        if (item.getStatus() == 0) {
            helper.followUserTv.setText(item.getStatus() == 0 ? "+ Follow" : "Following");
            int tvColor = item.getStatus() == 0 ? R.color.white : R.color.font_gray;
            helper.followUserTv.setTextColor(helper.followUserTv.getResources().getColor(tvColor));
            helper.followUserTv.setSelected(item.getStatus() == 0);
            helper.followUserTv.setVisibility(View.VISIBLE);
            helper.followingLayout.setVisibility(View.GONE);
        } else {
            helper.followUserTv.setVisibility(View.GONE);
            helper.followingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void followUser(View view, final FollowUserInfo userInfo) {
        // observeOn(mainThread) delivers the result on the UI thread, which notifyItemChanged and
        // the toast need.
        Api.instance().followUser(userInfo.getUid()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Only response status 0 changes local state. For example, status 0 with 10
                // followers becomes status 1 with 11, and status 1 with 11 goes back to 0 with 10.
                // Any other status is passed with its message to MsgUtils.
                if (httpResult.getStatus() == 0) {
                    int beFollow = userInfo.getBeFollowNum();
                    if (userInfo.getStatus() == 0) {
                        beFollow++;
                        userInfo.setStatus(1);
                    } else {
                        beFollow--;
                        userInfo.setStatus(0);
                    }
                    userInfo.setBeFollowNum(beFollow);
                    notifyByFollowUserInfo(userInfo);
                } else
                    MsgUtils.setMsg(httpResult.getStatus(), httpResult.getMsg());
            }

            @Override
            public void onFailure(int status, String msg) {
                // Only failure status 102 shows the network message; other failures show nothing
                // here.
                if (status == 102) {
                    MixToast.MixToast(view.getResources().getString(R.string.check_network));
                }
            }
        });
    }

    /**
     * Redraws the first row whose uid matches. If the user is no longer in the list, no row is
     * redrawn, although the object itself was already updated.
     */
    private void notifyByFollowUserInfo(FollowUserInfo followUserInfo) {
        List<FollowUserInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid() == followUserInfo.getUid()) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    private void showUnfollowDialog(View view, FollowUserInfo userInfo) {
        ReportDFragment chatRoomShareDFragment = new ReportDFragment(5);
        chatRoomShareDFragment.show(fragmentManager, "DF");
        // The listener is attached right after show. Any onReport callback, whatever its type,
        // runs followUser, which toggles the status from its current value.
        chatRoomShareDFragment.setReportListener(new ReportDFragment.OnReportListener() {
            @Override
            public void onReport(int type) {
                followUser(view, userInfo);
            }
        });
    }

    public interface sendMessage {
        void send(FollowUserInfo followUserInfo);
    }
}
