/*
 * Renders one chat message row on either the current user's side or the peer's side of a shared
 * item layout. The holder caches both sets of views once, and setModel stores the message and
 * redraws. setAvatar must be called first, because the drawing reads the stored avatar URLs. A
 * message with a positive preMessageId is shown as a room invite card whose confirm button opens
 * that room. Tapping the peer avatar opens the sender's follow page.
 */
package com.raldelin.fun.me.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.R;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.RoomMessageActivity;
import com.raldelin.fun.utils.DateFormatUtil;
import com.raldelin.fun.utils.NumberFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatDetailViewHolder extends BaseViewHolder {
    private RelativeLayout peerLayout, selfLayout, peerInviteLayout, selfInviteLayout;
    private CircleImageView peerAvatar, selfAvatar;
    private TextView peerContent, selfContent, peerTimeStamp, selfTimeStamp, peerInviteMessage, peerInviteConfirm, selfInviteMessage, selfInviteConfirm;
    /**
     * Attached only to the peer avatar, so the uid passed is the peer's; a tap before any model is
     * bound does nothing.
     */
    private View.OnClickListener avatarListener = new View.OnClickListener(){
        public void onClick(View v){
            if (model != null){
                Intent intent = new Intent(v.getContext(), FollowUserActivity.class);
                // The uid extra is sent as a string, for example fromUid 42 becomes "42".
                intent.putExtra("uid", model.getFromUid() + "");
                v.getContext().startActivity(intent);
            }
        }
    };
    private String peerAvatarUrl, selfAvatarUrl;
    private ChatDetailModel model;
    /**
     * Shared by both invite confirm buttons; only a positive preMessageId, which is also passed as
     * the room id, starts RoomMessageActivity.
     */
    private View.OnClickListener inviteListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (model.getPreMessageId() > 0){
                Intent intent = new Intent(v.getContext(), RoomMessageActivity.class);
                intent.putExtra("roomId", model.getPreMessageId());
                v.getContext().startActivity(intent);
            }
        }
    };

    public ChatDetailViewHolder(View itemView) {
        super(itemView);
        peerLayout = itemView.findViewById(R.id.item_chat_detail_peer_layout);
        peerAvatar = itemView.findViewById(R.id.item_chat_detail_peer_avatar);
        peerContent = itemView.findViewById(R.id.item_chat_detail_peer_content);
        peerTimeStamp = itemView.findViewById(R.id.item_chat_detail_peer_timestamp);
        peerInviteLayout = itemView.findViewById(R.id.item_chat_detail_peer_room);
        peerInviteMessage = itemView.findViewById(R.id.item_chat_detail_peer_room_message);
        peerInviteConfirm = itemView.findViewById(R.id.item_chat_detail_peer_room_jon_tv);

        selfLayout = itemView.findViewById(R.id.item_chat_detail_self_layout);
        selfAvatar = itemView.findViewById(R.id.item_chat_detail_self_avatar);
        selfContent = itemView.findViewById(R.id.item_chat_detail_self_content);
        selfTimeStamp = itemView.findViewById(R.id.item_chat_detail_self_timestamp);
        selfInviteLayout = itemView.findViewById(R.id.item_chat_detail_self_room);
        selfInviteMessage = itemView.findViewById(R.id.item_chat_detail_self_room_message);
        selfInviteConfirm = itemView.findViewById(R.id.item_chat_detail_self_room_jon_tv);
        // Only the peer avatar gets a click handler, so the user's own avatar does not respond to
        // taps.
        peerAvatar.setOnClickListener(avatarListener);
        peerInviteConfirm.setOnClickListener(inviteListener);
        selfInviteConfirm.setOnClickListener(inviteListener);
    }

    /**
     * Stores the URLs without redrawing; they take effect at the next setModel.
     */
    public void setAvatar(String peerAvatarUrl, String selfAvatarUrl){
        this.peerAvatarUrl = peerAvatarUrl;
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public void setModel(ChatDetailModel model) {
        this.model = model;
        setView();
    }

    private void setView(){
        // A message counts as the user's own when its sender id equals the logged-in uid parsed to
        // a long, which requires OAuthStatic.user to be set.
        if (model.getFromUid() == NumberFormatUtils.parseLong(OAuthStatic.user.getUid())){
            // Both layouts are set on every bind because a recycled holder may still show the
            // other side.
            selfLayout.setVisibility(View.VISIBLE);
            peerLayout.setVisibility(View.GONE);
            // Loads at 100x100 with the person drawable as placeholder and on error, without the
            // crossfade animation.
            Glide.with(itemView.getContext())
                    .load(selfAvatarUrl)
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(selfAvatar);
            selfContent.setText(model.getMessage());
            selfTimeStamp.setText(DateFormatUtil.getLocalDateFormat(model.getTimestamp()));
//            如果有房间消息 将消息展示
            if (model.getPreMessageId() > 0){
                // An invite reuses the message text inside the card and hides the plain bubble;
                // the else branch restores the bubble for recycled rows.
                selfInviteMessage.setText(model.getMessage());
                selfInviteLayout.setVisibility(View.VISIBLE);
                selfContent.setVisibility(View.GONE);
            } else {
                selfInviteLayout.setVisibility(View.GONE);
                selfContent.setVisibility(View.VISIBLE);
            }
        } else {
            peerLayout.setVisibility(View.VISIBLE);
            selfLayout.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(peerAvatarUrl)
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(peerAvatar);
            peerContent.setText(model.getMessage());
            peerTimeStamp.setText(DateFormatUtil.getLocalDateFormat(model.getTimestamp()));
//            如果有房间消息 将消息展示
            if (model.getPreMessageId() > 0){
                peerInviteMessage.setText(model.getMessage());
                peerInviteLayout.setVisibility(View.VISIBLE);
                peerContent.setVisibility(View.GONE);
            } else {
                peerInviteLayout.setVisibility(View.GONE);
                peerContent.setVisibility(View.VISIBLE);
            }
        }
    }
}
