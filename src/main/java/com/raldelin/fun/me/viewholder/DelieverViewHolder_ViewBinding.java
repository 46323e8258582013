/*
 * Looks up the title and date text views of a list row into DelieverViewHolder and clears them on
 * unbind. A second unbind throws because the target has already been dropped.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class DelieverViewHolder_ViewBinding<T extends DelieverViewHolder> implements Unbinder {
    protected T target;

    public DelieverViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the view is missing or is not a
        // TextView.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_redeem_title, "field 'titleTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.item_redeem_date, "field 'dateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.dateTv = null;

        this.target = null;
    }
}
