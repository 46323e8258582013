/*
 * Binds the activity's view fields to the layout's views by id when constructed and sets them back
 * to null on unbind, so the activity's listeners can use those fields after ButterKnife.bind
 * returns.
 */
package com.raldelin.fun.releasec;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import pl.droidsonroids.gif.GifImageView;

public class CreateExploreActivity_ViewBinding<T extends CreateExploreActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup requires a view with that id and type to exist; the quoted field name is used in
     * the error otherwise. Several fields differ from their ids, e.g. groupNameEdit comes from
     * et_describe_title, locationIv from location_sys and addressTv from location_mark.
     */
    public CreateExploreActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_describe_next = Utils.findRequiredViewAsType(source, R.id.tv_describe_next, "field 'tv_describe_next'", TextView.class);
        target.ll_describe_tag = Utils.findRequiredViewAsType(source, R.id.ll_describe_tag, "field 'll_describe_tag'", LinearLayout.class);
        target.rl_describe_add_tag = Utils.findRequiredViewAsType(source, R.id.rl_describe_add_tag, "field 'rl_describe_add_tag'", RelativeLayout.class);
        target.bt_describe_Back = Utils.findRequiredViewAsType(source, R.id.bt_describe_Back, "field 'bt_describe_Back'", ImageButton.class);
        target.groupNameEdit = Utils.findRequiredViewAsType(source, R.id.et_describe_title, "field 'groupNameEdit'", EditText.class);
        target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
        target.tv_hint_tag = Utils.findRequiredViewAsType(source, R.id.tv_hint_tag, "field 'tv_hint_tag'", TextView.class);
        target.tv_tags_delete = Utils.findRequiredViewAsType(source, R.id.tv_tags_delete, "field 'tv_tags_delete'", ImageView.class);
        target.selectTagsLayout = Utils.findRequiredViewAsType(source, R.id.select_tags_ll, "field 'selectTagsLayout'", LinearLayout.class);
        target.locationIv = Utils.findRequiredViewAsType(source, R.id.location_sys, "field 'locationIv'", ImageView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.location_mark, "field 'addressTv'", TextView.class);
        target.roomCoverIv = Utils.findRequiredViewAsType(source, R.id.create_explore_room_cover_iv, "field 'roomCoverIv'", GifImageView.class);
        target.gif1Iv = Utils.findRequiredViewAsType(source, R.id.create_explore_gif1, "field 'gif1Iv'", GifImageView.class);
        target.gif2Iv = Utils.findRequiredViewAsType(source, R.id.create_explore_gif2, "field 'gif2Iv'", GifImageView.class);
        target.gif3Iv = Utils.findRequiredViewAsType(source, R.id.create_explore_gif3, "field 'gif3Iv'", GifImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, each of these fields is null, and any listener still reading one would get
        // null.
        target.tv_describe_next = null;
        target.ll_describe_tag = null;
        target.rl_describe_add_tag = null;
        target.bt_describe_Back = null;
        target.groupNameEdit = null;
        target.tv_tags = null;
        target.tv_hint_tag = null;
        target.tv_tags_delete = null;
        target.selectTagsLayout = null;
        target.locationIv = null;
        target.addressTv = null;
        target.roomCoverIv = null;
        target.gif1Iv = null;
        target.gif2Iv = null;
        target.gif3Iv = null;

        this.target = null;
    }
}
