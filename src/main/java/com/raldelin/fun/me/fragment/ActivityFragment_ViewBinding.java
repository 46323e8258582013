/*
 * Binds three views of ActivityFragment: the constructor looks them up in source by id, checking
 * the type for two of them, and assigns them to the target's fields, failing if a required view is
 * absent. unbind nulls those fields and the target, so a second call throws IllegalStateException.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class ActivityFragment_ViewBinding<T extends ActivityFragment> implements Unbinder {
    protected T target;

    public ActivityFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_wish_main_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_wish_main_rv, "field 'recyclerView'", RecyclerView.class);
        target.fullEmpty = Utils.findRequiredView(source, R.id.rl_main_empty, "field 'fullEmpty'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.easyLayout = null;
        target.recyclerView = null;
        target.fullEmpty = null;

        this.target = null;
    }
}
