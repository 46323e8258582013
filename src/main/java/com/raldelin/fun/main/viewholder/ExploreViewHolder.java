/*
 * Fills one list row with a chat room model: a cover image, the room name, content and user
 * counts, three preview images, and a strip of at most four overlapping user avatars. The
 * constructor looks up every child view once. initData stores the model and then rebinds all
 * views, rebuilding the avatar strip from scratch. The row and its join label share one click
 * listener, which opens the room message screen with the stored model passed as the "chat_room"
 * extra.
 */
package com.raldelin.fun.main.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.fun.R;
import com.raldelin.fun.me.RoomMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pl.droidsonroids.gif.GifImageView;

public class ExploreViewHolder extends BaseViewHolder {

    ImageView topicIv;
    TextView topicTv;
    TextView contentNumTv;
    TextView joinTv;
    GifImageView img1;
    GifImageView img2;
    GifImageView img3;
    LinearLayout usersLayout;
    TextView userNumTv;
    /**
     * Avatar side length, 20dp turned into pixels for this device; at density 2.0 this is 40px.
     * The initializer can read itemView because field initializers run after the super constructor
     * has set it.
     */
    private int width = UIUtil.dip2px(itemView.getContext(), 20);
    /**
     * How far each avatar overlaps the one before it, 4dp in pixels, used as a negative left
     * margin.
     */
    private int margin = UIUtil.dip2px(itemView.getContext(), 4);
    /**
     * Null until the first initData call, which is why the click listener checks it before
     * starting the activity.
     */
    private ChatRoomModel model;

    public ExploreViewHolder(View view) {
        super(view);
        topicIv = view.findViewById(R.id.item_explore_avatar_iv);
        topicTv = view.findViewById(R.id.item_explore_name_tv);
        contentNumTv = view.findViewById(R.id.item_explore_content_count_tv);
        joinTv = view.findViewById(R.id.item_explore_join_tv);
        img1 = view.findViewById(R.id.item_explore_pic_img1);
        img2 = view.findViewById(R.id.item_explore_pic_img2);
        img3 = view.findViewById(R.id.item_explore_pic_img3);
        usersLayout = view.findViewById(R.id.item_explore_users_ll);
        userNumTv = view.findViewById(R.id.item_explore_user_count_tv);
        // joinListener is already set here, because field initializers run before the constructor
        // body, whatever their position in the source.
        joinTv.setOnClickListener(joinListener);
        itemView.setOnClickListener(joinListener);
    }

    public void initData(ChatRoomModel model) {
        this.model = model;
        // A null or empty cover URL loads the placeholder drawable itself, so no request is made
        // for a missing image.
        if (!TextUtils.isEmpty(model.getImgUrl0())) {
            Glide.with(itemView.getContext()).load(model.getImgUrl0()).placeholder(R.drawable.placeholder).into(topicIv);
        } else {
            Glide.with(itemView.getContext()).load(R.drawable.placeholder).into(topicIv);
        }
        topicTv.setText(model.getRoomName());
        // For example a content count of 12 shows "12 content".
        contentNumTv.setText(String.format("%1$d content", model.getContentNum()));
        userNumTv.setText(String.format("%1$d users", model.getEnterNum()));

        // The preview URLs are passed as they are; the placeholder shows while each one loads.
        Glide.with(itemView.getContext()).load(model.getImgUrl1()).placeholder(R.drawable.placeholder).into(img1);
        Glide.with(itemView.getContext()).load(model.getImgUrl2()).placeholder(R.drawable.placeholder).into(img2);
        Glide.with(itemView.getContext()).load(model.getImgUrl3()).placeholder(R.drawable.placeholder).into(img3);

        // This has to run after this.model is assigned, because initUserAvatar reads the field,
        // not a parameter.
        initUserAvatar();
    }

    private void initUserAvatar() {
        if (!TextUtils.isEmpty(model.getAvatarString())) {
            usersLayout.setVisibility(View.VISIBLE);

            // Holders are recycled, so avatars from an earlier binding are removed first;
            // otherwise they would pile up.
            usersLayout.removeAllViews();
            // The avatar string is comma separated; empty pieces, as in "a,,b", are skipped below.
            String[] users = model.getAvatarString().split(",");

            for (String url : users) {
                if (!TextUtils.isEmpty(url)) {
                    showAvatar(url);
                    // The loop stops once four avatars are shown; for six URLs only the first four
                    // non-empty ones appear.
                    if (usersLayout.getChildCount() >= 4) {
                        return;
                    }
                }
            }
        } else {
            // No avatar string hides the whole strip, so the layout takes no space.
            usersLayout.setVisibility(View.GONE);
        }

    }

    private void showAvatar(String url) {
        CircleImageView avatarIv = new CircleImageView(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // Only the first avatar keeps a zero margin; each later one is pulled left by margin so it
        // overlaps its neighbour.
        if (usersLayout.getChildCount() != 0) {
            params.leftMargin = -margin;
        }
        avatarIv.setLayoutParams(params);
        usersLayout.addView(avatarIv);

        // Each avatar is decoded at 100x100 and shows a person drawable until it loads.
        Glide.with(itemView.getContext())
                .load(url)
                .override(100, 100)
                .placeholder(R.drawable.person)
                .dontAnimate()
                .into(avatarIv);
    }

    private View.OnClickListener joinListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (model != null) {
                Intent intent = new Intent(view.getContext(), RoomMessageActivity.class);
                intent.putExtra("chat_room", model);
                view.getContext().startActivity(intent);
            }
        }
    };
}
