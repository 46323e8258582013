/*
 * Holds the views of one followed-user row: avatar, name, follow label, following layout and
 * unfollow icon. The constructor finds each view once by id. Filling the views and attaching
 * listeners is left to the adapter, which reaches them through the public fields.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.fun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowUserViewHolder extends BaseViewHolder {
    public CircleImageView avatar;
    public TextView nameTv;
    public TextView followUserTv;
    public LinearLayout followingLayout;
    public ImageView unfollowIv;
    public FollowUserViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.item_follow_user_avatar);
        nameTv = itemView.findViewById(R.id.item_follow_user_name);
        followUserTv = itemView.findViewById(R.id.item_follow_user_tv);
        followingLayout = itemView.findViewById(R.id.act_follow_chat_layout);
        unfollowIv = itemView.findViewById(R.id.act_unfollow_user_iv);
    }
}
