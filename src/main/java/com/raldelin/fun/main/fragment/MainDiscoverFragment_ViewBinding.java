/*
 * Butter Knife binding for MainDiscoverFragment. The constructor finds the indicator and the
 * ViewPager by id in source and stores them in the fragment. unbind clears both fields and its
 * target, and throws if called a second time.
 */
package com.raldelin.fun.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainDiscoverFragment_ViewBinding<T extends MainDiscoverFragment> implements Unbinder {
    protected T target;

    public MainDiscoverFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup throws if either id is missing or the view has the wrong type.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.act_message_magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_message_vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.magicIndicator = null;
        target.viewPager = null;

        this.target = null;
    }
}
