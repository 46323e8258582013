/*
 * Renders one chat-room message as one of three mutually exclusive layouts: a system notice, a
 * message sent by the logged-in user, or a message from the peer. setModel stores the message and
 * setView hides all three layouts, then shows the right one. Message type 10 always gives a
 * notice. Otherwise the sender uid is compared with the logged-in user's uid. Within the self and
 * peer layouts, a message carrying a dynamic shows a thumbnail card with title and optional play
 * overlay instead of text. The peer avatar opens FollowUserActivity, and either card opens
 * CommentActivity for the dynamic.
 */
package com.raldelin.fun.me.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.RoomMessageModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.utils.DateFormatUtil;
import com.raldelin.fun.utils.GlideUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.PlayImgView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RoomMessageViewHolder extends BaseViewHolder {

    private RelativeLayout noticeLayout;
    private TextView noticeTv;

    private RelativeLayout peerLayout;
    private CircleImageView peerAvatar;
    private TextView peerNickName;
    private TextView peerContent;
    private TextView peerTimeStamp;
    private RelativeLayout peerPicRl;
    private PlayImgView peerPicIv;
    private TextView peerPicTitleTv;
    private RelativeLayout peerVideoPlayRl;

    private RelativeLayout selfLayout;
    private CircleImageView selfAvatar;
    private TextView selfNickName;
    private TextView selfContent;
    private TextView selfTimeStamp;
    private RelativeLayout selfPicRl;
    private PlayImgView selfPicIv;
    private TextView selfPicTitleTv;
    private RelativeLayout selfVideoPlayRl;

    public RoomMessageViewHolder(View view) {
        super(view);

        noticeLayout = view.findViewById(R.id.item_chat_detail_notice_layout);
        noticeTv = view.findViewById(R.id.item_chat_detail_notice);

        peerLayout = view.findViewById(R.id.item_chat_detail_peer_layout);
        peerAvatar = view.findViewById(R.id.item_chat_detail_peer_avatar);
        peerNickName = view.findViewById(R.id.item_chat_detail_peer_nickname);
        peerContent = view.findViewById(R.id.item_chat_detail_peer_content);
        peerTimeStamp = view.findViewById(R.id.item_chat_detail_peer_timestamp);
        peerPicRl = view.findViewById(R.id.item_chat_detail_peer_pic_rl);
        peerPicIv = view.findViewById(R.id.item_chat_detail_peer_pic_iv);
        peerPicTitleTv = view.findViewById(R.id.item_chat_detail_peer_title_tv);
        peerVideoPlayRl = view.findViewById(R.id.item_chat_detail_peer_video_play_rl);

        selfLayout = view.findViewById(R.id.item_chat_detail_self_layout);
        selfAvatar = view.findViewById(R.id.item_chat_detail_self_avatar);
        selfNickName = view.findViewById(R.id.item_chat_detail_self_nickname);
        selfContent = view.findViewById(R.id.item_chat_detail_self_content);
        selfTimeStamp = view.findViewById(R.id.item_chat_detail_self_timestamp);
        selfPicRl = view.findViewById(R.id.item_chat_detail_self_pic_rl);
        selfPicIv = view.findViewById(R.id.item_chat_detail_self_pic_iv);
        selfPicTitleTv = view.findViewById(R.id.item_chat_detail_self_title_tv);
        selfVideoPlayRl = view.findViewById(R.id.item_chat_detail_self_video_play_rl);

        // Only the peer nickname is forced visible, and only the peer avatar gets a listener. The
        // self side has neither.
        peerNickName.setVisibility(View.VISIBLE);
        peerAvatar.setOnClickListener(avatarListener);
        peerPicRl.setOnClickListener(videoListener);
        selfPicRl.setOnClickListener(videoListener);

        // The logged-in user's avatar URL is read once here; every later bind of this holder
        // reuses it instead of re-reading OAuthStatic.
        selfAvatarUrl = OAuthStatic.user.getAvatar();
    }

    private RoomMessageModel model;

    public void setModel(RoomMessageModel model) {
        this.model = model;

        setView();
    }

    private String selfAvatarUrl;

    private void setView() {
        // Holders are recycled, so all three layouts are hidden first; without this, a previous
        // message's layout could stay visible next to the new one.
        selfLayout.setVisibility(View.GONE);
        peerLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        // Type 10 is tested before the sender, so a notice is shown as a notice whatever its uid
        // is.
        if (model.getMessageType() == 10) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTv.setText(model.getMessage());

        } else if (model.getUid() == NumberFormatUtils.parseLong(OAuthStatic.user.getUid())) {
            // Reached when the message uid equals the logged-in uid parsed to a long by
            // NumberFormatUtils.
            selfLayout.setVisibility(View.VISIBLE);

            Glide.with(itemView.getContext())
                    .load(selfAvatarUrl)
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(selfAvatar);

            // Self and peer timestamps both use getDailyDateFormat.
            selfTimeStamp.setText(DateFormatUtil.getDailyDateFormat(model.getTimestamp()));

            // Both text and card visibility are set on each branch, because a recycled row may
            // have shown the other form.
            if (model.getDynamic() == null) {
                selfContent.setText(model.getMessage());
                selfContent.setVisibility(View.VISIBLE);
                selfPicRl.setVisibility(View.GONE);
            } else {
                selfContent.setVisibility(View.GONE);
                selfPicRl.setVisibility(View.VISIBLE);
                selfPicTitleTv.setText(model.getDynamic().getTitle());

                // The thumbnail's own width and height are passed to GlideUtils.loadGlide together
                // with its URL.
                int width = model.getDynamic().getThumbnailWidth();
                int height = model.getDynamic().getThumbnailHeight();
                GlideUtils.loadGlide(itemView.getContext(),
                        model.getDynamic().getThumbnailUrl(), selfPicIv, width, height);

                // A dynamic of type 1 shows the play overlay on the thumbnail; any other type
                // hides it.
                selfVideoPlayRl
                        .setVisibility(model.getDynamic().getType() == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            peerLayout.setVisibility(View.VISIBLE);

            // The peer avatar and nickname come from the message's user object, not from the
            // session user.
            Glide.with(itemView.getContext())
                    .load(model.getUser().getAvatar())
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(peerAvatar);

            peerNickName.setText(model.getUser().getNickname());
            peerTimeStamp.setText(DateFormatUtil.getDailyDateFormat(model.getTimestamp()));

            if (model.getDynamic() == null) {
                peerContent.setText(model.getMessage());
                peerContent.setVisibility(View.VISIBLE);
                peerPicRl.setVisibility(View.GONE);
            } else {
                peerContent.setVisibility(View.GONE);
                peerPicRl.setVisibility(View.VISIBLE);

                // TextUtils.isEmpty treats null as empty, so a null title is shown as an empty
                // string. The self branch passes the title through unchanged.
                peerPicTitleTv.setText(TextUtils.isEmpty(model.getDynamic().getTitle()) ? "" : model.getDynamic().getTitle());

                int width = model.getDynamic().getThumbnailWidth();
                int height = model.getDynamic().getThumbnailHeight();
                GlideUtils.loadGlide(itemView.getContext(),
                        model.getDynamic().getThumbnailUrl(), peerPicIv, width, height);

                peerVideoPlayRl
                        .setVisibility(model.getDynamic().getType() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Guards against taps before any model is bound.
            if (model != null) {
                Intent intent = new Intent(view.getContext(), FollowUserActivity.class);
                // This listener is only attached to the peer avatar, so the uid sent is the
                // peer's, as a String.
                intent.putExtra("uid", "" + model.getUid());
                view.getContext().startActivity(intent);
            }
        }
    };

    /**
     * Shared by the self and peer cards. Messages without a dynamic do nothing; otherwise the
     * dynamic's objectId is handed to CommentActivity.
     */
    private View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (model.getDynamic() != null) {
                Intent intent = new Intent(view.getContext(), CommentActivity.class);
                intent.putExtra("objectId", model.getDynamic().getObjectId());
                view.getContext().startActivity(intent);
            }
        }
    };

}
