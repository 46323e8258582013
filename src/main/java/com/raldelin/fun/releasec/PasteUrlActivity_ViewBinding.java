/*
 * Connects the activity's six view fields to views found by id under the given root view, and
 * clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's type. unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.raldelin.fun.releasec;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class PasteUrlActivity_ViewBinding<T extends PasteUrlActivity> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    protected T target;

    public PasteUrlActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type.
        target.bt_paste_url_Back = Utils.findRequiredViewAsType(source, R.id.bt_paste_url_Back, "field 'bt_paste_url_Back'", ImageButton.class);
        target.tv_paste_url_next = Utils.findRequiredViewAsType(source, R.id.tv_paste_url_next, "field 'tv_paste_url_next'", TextView.class);
        target.tv_paste_url_clear = Utils.findRequiredViewAsType(source, R.id.tv_paste_url_clear, "field 'tv_paste_url_clear'", TextView.class);
        target.et_paste_url_title = Utils.findRequiredViewAsType(source, R.id.et_paste_url_title, "field 'et_paste_url_title'", EditText.class);
        target.et_paste_url = Utils.findRequiredViewAsType(source, R.id.et_paste_url, "field 'et_paste_url'", EditText.class);
        target.tv_count_hint = Utils.findRequiredViewAsType(source, R.id.tv_count_hint, "field 'tv_count_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this check and throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bt_paste_url_Back = null;
        target.tv_paste_url_next = null;
        target.tv_paste_url_clear = null;
        target.et_paste_url_title = null;
        target.et_paste_url = null;
        target.tv_count_hint = null;

        this.target = null;
    }
}
