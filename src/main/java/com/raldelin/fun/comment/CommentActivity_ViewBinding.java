/*
 * Binds the views of a CommentActivity layout to the activity's fields and later releases them.
 * The constructor looks up each view ID under the given root view and assigns the result to the
 * matching field on the target, casting where a concrete widget type is needed. The instance holds
 * the target until unbind clears every one of those fields and drops its own reference. Because of
 * that, unbind may run only once per binding, and only after the constructor has finished.
 */
package com.raldelin.fun.comment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.EmotionLayout;
import com.raldelin.fun.widget.PlayImgView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over the target, so subclasses of CommentActivity reuse the same field assignments.
 */
public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;

    /**
     * Each lookup is a required one: Butter Knife throws if an ID is missing from the view tree,
     * naming the quoted field in the message, so the layout must contain all of these IDs.
     */
    public CommentActivity_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredViewAsType also casts the found view to the given class, so a layout widget
        // of another type fails here at bind time rather than at first use.
        target.imgBt_back = Utils.findRequiredViewAsType(view, R.id.imgBt_back, "field 'imgBt_back'", ImageView.class);
        // rl_coin, bt_com_clap and bt_com_share are fetched as plain View without a cast, so their
        // fields only need a View type.
        target.rl_coin = Utils.findRequiredView(view, R.id.rl_coin, "field 'rl_coin'");
        // The field name and the view ID differ here and in several lines below (editParent,
        // emotionLayout, emotionIv); the ID passed in is the one that is looked up.
        target.publisher_icon = Utils.findRequiredViewAsType(view, R.id.tv_com_user_icon, "field 'publisher_icon'", CircleImageView.class);
        target.publisher_follow = Utils.findRequiredViewAsType(view, R.id.tv_com_user_follow, "field 'publisher_follow'", TextView.class);
        target.tv_com_videoTitle = Utils.findRequiredViewAsType(view, R.id.tv_com_videoTitle, "field 'tv_com_videoTitle'", TextView.class);
        target.bt_com_clap = Utils.findRequiredView(view, R.id.bt_com_clap, "field 'bt_com_clap'");
        target.btClapTv = Utils.findRequiredViewAsType(view, R.id.bt_clap_tv, "field 'btClapTv'", TextView.class);
        target.btClapIv = Utils.findRequiredViewAsType(view, R.id.bt_clap_iv, "field 'btClapIv'", ImageView.class);
        target.bt_com_share = Utils.findRequiredView(view, R.id.bt_com_share, "field 'bt_com_share'");
        target.btSharepTv = Utils.findRequiredViewAsType(view, R.id.bt_share_tv, "field 'btSharepTv'", TextView.class);
        target.btShareIv = Utils.findRequiredViewAsType(view, R.id.bt_share_iv, "field 'btShareIv'", ImageView.class);
        target.rv_commentList = Utils.findRequiredViewAsType(view, R.id.rv_commentList, "field 'rv_commentList'", RecyclerView.class);
        target.yImgViewCom = Utils.findRequiredViewAsType(view, R.id.yImgViewCom, "field 'yImgViewCom'", PlayImgView.class);
        target.video_player = Utils.findRequiredViewAsType(view, R.id.video_player, "field 'video_player'", IjkVideoView.class);
        target.video_player_com = Utils.findRequiredViewAsType(view, R.id.video_player_com, "field 'video_player_com'", FrameLayout.class);
        target.tv_text_content = Utils.findRequiredViewAsType(view, R.id.tv_text_content, "field 'tv_text_content'", TextView.class);
        target.rl_title = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.bt_com_coin = Utils.findRequiredViewAsType(view, R.id.bt_com_coin, "field 'bt_com_coin'", Button.class);
        target.civ_userAvatar = Utils.findRequiredViewAsType(view, R.id.civ_userAvatar, "field 'civ_userAvatar'", CircleImageView.class);
        target.im_add_comment = Utils.findRequiredViewAsType(view, R.id.im_add_comment, "field 'im_add_comment'", ImageView.class);
        target.ed_comment = Utils.findRequiredViewAsType(view, R.id.ed_comment, "field 'ed_comment'", EditText.class);
        target.editParent = Utils.findRequiredViewAsType(view, R.id.coordinatorlayout, "field 'editParent'", CoordinatorLayout.class);
        target.emotionLayout = Utils.findRequiredViewAsType(view, R.id.im_emotion_layout, "field 'emotionLayout'", EmotionLayout.class);
        target.emotionIv = Utils.findRequiredViewAsType(view, R.id.im_add_emotion, "field 'emotionIv'", ImageView.class);
        target.topEmotionLayout = Utils.findRequiredViewAsType(view, R.id.top_emotion_layout, "field 'topEmotionLayout'", LinearLayout.class);
    }

    /**
     * Nulls every bound field so the activity no longer references its views, then clears target;
     * a second call throws because target is already null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.imgBt_back = null;
            target.rl_coin = null;
            target.publisher_icon = null;
            target.publisher_follow = null;
            target.tv_com_videoTitle = null;
            target.bt_com_clap = null;
            target.btClapTv = null;
            target.btClapIv = null;
            target.bt_com_share = null;
            target.btSharepTv = null;
            target.btShareIv = null;
            target.rv_commentList = null;
            target.yImgViewCom = null;
            target.video_player = null;
            target.video_player_com = null;
            target.tv_text_content = null;
            target.rl_title = null;
            target.bt_com_coin = null;
            target.civ_userAvatar = null;
            target.im_add_comment = null;
            target.ed_comment = null;
            target.editParent = null;
            target.emotionLayout = null;
            target.emotionIv = null;
            target.topEmotionLayout = null;
            // Clearing this last makes the null check above fail on any later call.
            this.target = null;
        }
    }
}
