/*
 * Butter Knife binding for MainHomeFragment. The constructor finds four views by id in source and
 * assigns them to the fragment's fields. It also attaches a click listener to the ll_main_more
 * view that calls target.onViewClicked. unbind nulls those fields, removes the listener and clears
 * the target, and a second call throws IllegalStateException.
 */
package com.raldelin.fun.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainHomeFragment_ViewBinding<T extends MainHomeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept here, not in the fragment, so unbind can take its listener off.
     */
    private View llMainMoreView;

    public MainHomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.imSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'mViewPager'", ViewPager.class);
        target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
        llMainMoreView = Utils.findRequiredView(source, R.id.ll_main_more, "method 'onViewClicked'");
        // Butter Knife's DebouncingOnClickListener drops a click that comes right after another
        // one, so a quick double tap reaches onViewClicked once.
        llMainMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.magicIndicator = null;
        target.imSearch = null;
        target.mViewPager = null;
        target.im_popovers = null;

        // Removing the listener stops the view from keeping the fragment reachable through the
        // anonymous class.
        llMainMoreView.setOnClickListener(null);
        llMainMoreView = null;

        this.target = null;
    }
}
