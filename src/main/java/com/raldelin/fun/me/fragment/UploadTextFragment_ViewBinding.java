/*
 * Binds the list, the refresh layout and the floating view from a layout to the fragment's fields,
 * and clears them on unbind.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class UploadTextFragment_ViewBinding<T extends UploadTextFragment> implements Unbinder {
    protected T target;

    public UploadTextFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the field
        // name is given in the message.
        target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
        target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rvYoutubeVideos = null;
        target.easyLayout = null;
        target.im_popovers = null;

        this.target = null;
    }
}
