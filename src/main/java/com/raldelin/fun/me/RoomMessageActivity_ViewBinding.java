/*
 * Wires the chat room screen's views into a RoomMessageActivity and sends clicks on its back,
 * photo and share views to that activity's onViewClicked. The constructor looks up each required
 * view in the source hierarchy and assigns it to the target's fields. It also keeps the three
 * clickable views in private fields so unbind can later detach their listeners. unbind may run
 * only once after construction: it clears the target's view fields, removes the listeners and
 * drops the target reference.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class RoomMessageActivity_ViewBinding<T extends RoomMessageActivity> implements Unbinder {
    /**
     * Set to null by unbind; that null value is how a second unbind call is detected.
     */
    protected T target;

    private View view2131296319;

    private View view2131296338;

    private View view2131296863;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is absent from source or the view
     * has another type, so a layout missing any of these ids fails here instead of leaving a null
     * field.
     */
    public RoomMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_rv, "field 'recyclerView'", RecyclerView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_et, "field 'editText'", AppCompatEditText.class);
        target.sendMessageIv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_iv, "field 'sendMessageIv'", ImageView.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_explore_avatar_iv, "field 'avatarIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_explore_name_tv, "field 'titleTv'", TextView.class);
        target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.item_explore_content_count_tv, "field 'contentNumTv'", TextView.class);
        target.userNumTv = Utils.findRequiredViewAsType(source, R.id.item_explore_user_count_tv, "field 'userNumTv'", TextView.class);
        target.userAvatarLayout = Utils.findRequiredViewAsType(source, R.id.item_explore_users_ll, "field 'userAvatarLayout'", LinearLayout.class);
        target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.top_emotion_layout, "field 'emotionLayout'", LinearLayout.class);
        view2131296338 = Utils.findRequiredView(source, R.id.act_chat_detail_back_iv, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a second click that arrives before the main thread has
        // run again, so a double tap reaches onViewClicked once; each listener passes the clicked
        // view so onViewClicked can tell the three apart by id.
        view2131296338.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296319 = Utils.findRequiredView(source, R.id.act_chat_detail_photo_iv, "method 'onViewClicked'");
        view2131296319.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296863 = Utils.findRequiredView(source, R.id.act_room_message_share, "method 'onViewClicked'");
        view2131296863.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards a repeated unbind, which would otherwise call setOnClickListener on the
        // already-nulled click views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.easyLayout = null;
        target.recyclerView = null;
        target.editText = null;
        target.sendMessageIv = null;
        target.avatarIv = null;
        target.titleTv = null;
        target.contentNumTv = null;
        target.userNumTv = null;
        target.userAvatarLayout = null;
        target.emotionLayout = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, each of
        // which captures target.
        view2131296338.setOnClickListener(null);
        view2131296338 = null;
        view2131296319.setOnClickListener(null);
        view2131296319 = null;
        view2131296863.setOnClickListener(null);
        view2131296863 = null;

        this.target = null;
    }
}
