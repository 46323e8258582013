/*
 * Connects DescribeActivity's annotated view fields to the inflated layout. The constructor looks
 * up each view by id in the source view and assigns it to the matching package-private field, and
 * unbind sets every one back to null and drops the target. A binding can be cleared once; a second
 * unbind throws.
 */
package com.raldelin.fun.releasec;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import pl.droidsonroids.gif.GifImageView;

public class DescribeActivity_ViewBinding<T extends DescribeActivity> implements Unbinder {
    protected T target;

    public DescribeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field description names the field in that error.
        target.tv_describe_next = Utils.findRequiredViewAsType(source, R.id.tv_describe_next, "field 'tv_describe_next'", TextView.class);
        target.et_describe_title = Utils.findRequiredViewAsType(source, R.id.et_describe_title, "field 'et_describe_title'", EditText.class);
        target.vv_VideoView = Utils.findRequiredViewAsType(source, R.id.vv_VideoView, "field 'vv_VideoView'", VideoView.class);
        target.im_describe_gif = Utils.findRequiredViewAsType(source, R.id.im_describe_gif, "field 'im_describe_gif'", GifImageView.class);
        target.rl_describe_media = Utils.findRequiredViewAsType(source, R.id.rl_describe_media, "field 'rl_describe_media'", RelativeLayout.class);
        target.ll_describe_tag = Utils.findRequiredViewAsType(source, R.id.ll_describe_tag, "field 'll_describe_tag'", LinearLayout.class);
        target.rl_describe_add_tag = Utils.findRequiredViewAsType(source, R.id.rl_describe_add_tag, "field 'rl_describe_add_tag'", RelativeLayout.class);
        target.tv_describe_content_type = Utils.findRequiredViewAsType(source, R.id.tv_describe_content_type, "field 'tv_describe_content_type'", TextView.class);
        target.bt_title_tv = Utils.findRequiredViewAsType(source, R.id.bt_title_tv, "field 'bt_title_tv'", TextView.class);
        target.bt_describe_Back = Utils.findRequiredViewAsType(source, R.id.bt_describe_Back, "field 'bt_describe_Back'", ImageButton.class);
        target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
        target.tv_hint_tag = Utils.findRequiredViewAsType(source, R.id.tv_hint_tag, "field 'tv_hint_tag'", TextView.class);
        target.tv_tags_delete = Utils.findRequiredViewAsType(source, R.id.tv_tags_delete, "field 'tv_tags_delete'", ImageView.class);
        target.selectTagsLayout = Utils.findRequiredViewAsType(source, R.id.select_tags_ll, "field 'selectTagsLayout'", LinearLayout.class);
        target.tv_describe_count_hint = Utils.findRequiredViewAsType(source, R.id.tv_describe_count_hint, "field 'tv_describe_count_hint'", TextView.class);
        target.locationIv = Utils.findRequiredViewAsType(source, R.id.location_sys, "field 'locationIv'", ImageView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.location_mark, "field 'addressTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these are null, the activity no longer holds its views, and any code reading them
        // after unbind sees null.
        target.tv_describe_next = null;
        target.et_describe_title = null;
        target.vv_VideoView = null;
        target.im_describe_gif = null;
        target.rl_describe_media = null;
        target.ll_describe_tag = null;
        target.rl_describe_add_tag = null;
        target.tv_describe_content_type = null;
        target.bt_title_tv = null;
        target.bt_describe_Back = null;
        target.tv_tags = null;
        target.tv_hint_tag = null;
        target.tv_tags_delete = null;
        target.selectTagsLayout = null;
        target.tv_describe_count_hint = null;
        target.locationIv = null;
        target.addressTv = null;

        this.target = null;
    }
}
