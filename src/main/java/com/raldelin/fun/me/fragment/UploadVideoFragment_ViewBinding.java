/*
 * Binds the three views of the upload-video fragment layout into its fields and later clears them.
 * The constructor looks each view up by id in the source layout and casts it. unbind nulls the
 * fields and drops the target, and it can run only once per binding.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class UploadVideoFragment_ViewBinding<T extends UploadVideoFragment> implements Unbinder {
    protected T target;

    public UploadVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent from the layout or the
        // view has another type.
        target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
        target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvYoutubeVideos = null;
        target.easyLayout = null;
        target.im_popovers = null;

        this.target = null;
    }
}
