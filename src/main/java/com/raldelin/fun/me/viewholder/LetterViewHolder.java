/*
 * Binds one chat-list entry to a row: nickname, last message, formatted timestamp, a Glide-loaded
 * avatar and an unread badge. setNotificationModel stores the model and fills the views. Both
 * click listeners read that stored model, so they act on whatever entry was bound most recently.
 * Tapping the avatar opens FollowUserActivity for the peer. Tapping the row takes this entry's
 * unread count off the global count kept in ReloadUser, posts a ReloadUser event, clears the badge
 * and then opens ChatDetailActivity.
 */
package com.raldelin.fun.me.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.ChatListModel;
import com.raldelin.fun.R;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.me.ChatDetailActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.utils.DateFormatUtil;

import org.greenrobot.eventbus.EventBus;

public class LetterViewHolder extends BaseViewHolder {


    private TextView title;
    private TextView content;
    private TextView time;
    private View llParent;
    private ImageView civUserAvatar;

    private TextView unreadCountTv;

    public LetterViewHolder(View view) {
        super(view);

        title = view.findViewById(R.id.civ_nick);
        content = view.findViewById(R.id.item_notification_content_tv);
        time = view.findViewById(R.id.item_notification_time_tv);
        llParent = view.findViewById(R.id.ll_parent);
        civUserAvatar = view.findViewById(R.id.civ_userAvatar);
        unreadCountTv = view.findViewById(R.id.item_letter_unread_count_tv);


        civUserAvatar.setOnClickListener(avatarListener);
        llParent.setOnClickListener(contentListener);
    }

    private ChatListModel notificationModel;

    /**
     * Called on every bind; a recycled holder replaces its previous model here, and the listeners
     * then follow the new one.
     */
    public void setNotificationModel(ChatListModel notificationModel) {
        this.notificationModel = notificationModel;

        setData();
    }

    private void setData() {
        title.setText(notificationModel.getNickname());
        content.setText(notificationModel.getLastMessage());
        time.setText(DateFormatUtil.getLocalDateFormat(notificationModel.getTimestamp()));

        // The avatar is decoded at a fixed 100x100. The person drawable serves both as placeholder
        // and as error image, so a missing or failed URL still shows the default icon.
        Glide.with(civUserAvatar.getContext())
                .load(notificationModel.getAvatar())
                .override(100, 100)
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .dontAnimate()
                .into(civUserAvatar);
        content.setMaxLines(3);

        setUnreadCount();
    }


    private void setUnreadCount() {
        // Zero and negative counts both hide the badge; a count of 5 shows "5". The text is
        // cleared too, so a recycled row keeps no stale number.
        if (notificationModel.getUnReadCount() <= 0) {
            unreadCountTv.setText("");
            unreadCountTv.setVisibility(View.GONE);
        } else {
            unreadCountTv.setText(notificationModel.getUnReadCount() + "");
            unreadCountTv.setVisibility(View.VISIBLE);
        }

    }

    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), FollowUserActivity.class);
            intent.putExtra("uid", "" + notificationModel.getRelateUid());
            view.getContext().startActivity(intent);
        }
    };
    private View.OnClickListener contentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The subtraction must run before the model's count is zeroed below, or it would
            // subtract 0. For example, a global count of 7 and a row count of 3 leaves 4, and the
            // posted event lets listeners reload with that value.
            ReloadUser.setUserMessageUnreadCount(
                    ReloadUser.getUserMessageUnreadCount() - notificationModel.getUnReadCount());
            EventBus.getDefault().post(new ReloadUser());

            notificationModel.setUnReadCount(0);
            setUnreadCount();

            // Extras are plain string keys; the uid is sent as a String through concatenation, not
            // as a number.
            Intent intent = new Intent(view.getContext(), ChatDetailActivity.class);
            intent.putExtra("nickname", notificationModel.getNickname());
            intent.putExtra("relateUid", "" + notificationModel.getRelateUid());
            intent.putExtra("peeravatarurl", notificationModel.getAvatar());
            view.getContext().startActivity(intent);
        }
    };

}
