/*
 * Shows one followed user in a share picker with avatar, nickname and a selected mark, and reports
 * taps back to the picker. initData stores the user and the selection flag, then redraws. The
 * click handler forwards the bound user and its adapter position to the Choose callback set by
 * setChoose. Both must be in place for a tap to have any effect.
 */
package com.raldelin.fun.me.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.ShareChatRoomFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChooseUserForShareViewHolder extends BaseViewHolder {
    private CircleImageView avatar;
    private TextView name;
    private ImageView selected;
    private FollowUserInfo userInfo;
    private ShareChatRoomFragment.Choose choose;
    private View.OnClickListener chooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userInfo != null && choose != null){
                // getAdapterPosition can return NO_POSITION (-1) while the row is being removed.
                choose.selected(userInfo, getAdapterPosition());
            }
        }
    };
    private boolean chooseStatus;

    /**
     * Sets both layout dimensions to the same value so the circle avatar stays square, for example
     * 120 gives a 120x120 avatar.
     */
    public void setCircleWidth(int width){
        avatar.getLayoutParams().height = width;
        avatar.getLayoutParams().width = width;
    }

    public ChooseUserForShareViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.item_choose_user_for_share_avatar);
        name = itemView.findViewById(R.id.item_choose_user_for_share_name);
        selected = itemView.findViewById(R.id.item_choose_user_for_share_selected_iv);
        itemView.setOnClickListener(chooseListener);
    }

    public void setChoose(ShareChatRoomFragment.Choose choose) {
        this.choose = choose;
    }

    public void initData(FollowUserInfo userInfo, boolean chooseStatus) {
        this.userInfo = userInfo;
        this.chooseStatus = chooseStatus;
        setView();
    }

    private void setView(){
        String url = userInfo.getAvatar();
        // An empty or null URL loads the person drawable directly; otherwise that drawable only
        // serves as a placeholder while the URL loads.
        if (TextUtils.isEmpty(url)){
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.person)
                    .override(100, 100)
                    .dontAnimate()
                    .into(avatar);
        } else {
            Glide
                    .with(itemView.getContext())
                    .load(url)
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .dontAnimate()
                    .into(avatar);
        }

        name.setText(userInfo.getNickname());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the mark.
        selected.setVisibility(chooseStatus ? View.VISIBLE : View.GONE);
    }
}
