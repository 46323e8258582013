/*
 * Looks up the views of a comment row once, at construction: avatar, user name, comment text, date
 * and a "more" icon. It binds no data and sets no listeners; all fields are public, so the adapter
 * that owns the row fills and wires them directly.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.Comment;
import com.raldelin.fun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMessageViewHolder extends BaseViewHolder {

    public CircleImageView avatar;
    public TextView name;
    public TextView content;
    public TextView time;
    public ImageView setting;
    /**
     * Not assigned by this class, so it stays null until code outside sets it.
     */
    public Comment comment;

    public UserMessageViewHolder(View view) {
        super(view);

        avatar = view.findViewById(R.id.civ_userAvatar);
        name = view.findViewById(R.id.tv_userName);
        content = view.findViewById(R.id.tv_commentContext);
        time = view.findViewById(R.id.tv_commentDate);
        setting = view.findViewById(R.id.im_more);
    }
}
