/*
 * Fills comment rows in a list: for each Comment it shows the avatar, nickname, date and text, and
 * wires two click actions. Tapping the more icon forwards the comment's uid, id and nickname to a
 * listener set through setOnReportClickListener. Tapping the avatar opens FollowUserActivity for
 * that user.
 */
package com.raldelin.fun.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.Comment;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.me.FollowUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    private Context mContext;

    private OnReportClickListener onReportClickListener = null;

    public CommentAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }


    /**
     * Runs each time a holder is bound to an item, including recycled holders, so every view and
     * listener is reset from the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        KLog.logD("CommentAdapter", "convert=" + helper.getPosition());
        CircleImageView civ_userAvatar = (CircleImageView) helper.getView(R.id.civ_userAvatar);
        if (!(item.getAvatar() == null || item.getAvatar().isEmpty())) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(item.getAvatar())
                    .override(100, 100))
                    .placeholder(R.drawable.person)).into(civ_userAvatar);
        } else {
            // Setting the placeholder directly keeps a recycled row from showing the previous
            // item's avatar when this item has none.
            civ_userAvatar.setImageResource(R.drawable.person);
        }
        helper.setText(R.id.tv_userName, item.getNickname());
        helper.setText(R.id.tv_commentDate, item.getCreated_time());
        helper.setText(R.id.tv_commentContext, item.getContent());
        ImageView im_report = helper.getView(R.id.im_more);
        // The listener must be set before any report icon is tapped; it receives the comment's id
        // as cid.
        im_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReportClickListener.onReport(item.getUid(), item.getId(), item.getNickname());
            }
        });
        civ_userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FollowUserActivity.class);
                // The user is passed under the key uid for the opened activity to read.
                intent.putExtra("uid", item.getUid());
                view.getContext().startActivity(intent);
            }
        });
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        onReportClickListener = listener;
    }

    public interface OnReportClickListener {
        void onReport(String uid, String cid, String nickname);
    }
}
