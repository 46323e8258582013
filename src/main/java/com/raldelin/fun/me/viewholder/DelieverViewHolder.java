/*
 * Shows one row of a project and date list whose first adapter position is a column header.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.DelieverModel;

public class DelieverViewHolder extends BaseViewHolder {
    private Unbinder unbinder;
    private DelieverModel model;

    TextView titleTv;
    TextView dateTv;

    public DelieverViewHolder(View itemView) {
        super(itemView);
        // Fills titleTv and dateTv through the generated binding, which is why those fields are
        // package-private.
        unbinder = ButterKnife.bind(this, itemView);
    }

    public void setModel(DelieverModel model){
        // At position 0 the model is ignored and not stored, and fixed header labels are shown
        // instead.
        if (getAdapterPosition() == 0){
            titleTv.setText("Project");
            dateTv.setText("Date");
        } else {
            this.model = model;
            titleTv.setText(model.getName());
            dateTv.setText(model.getDate());
        }
    }
}
