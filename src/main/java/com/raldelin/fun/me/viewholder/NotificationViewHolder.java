/*
 * Shows a notification's title, content and time, with an expand arrow for long content. The
 * expand state is passed in by the adapter on each bind and reported back through
 * NotificationAdapter.OnExpand, so the adapter can keep it per position across recycling.
 * setOnExpand must be called before state 0 is bound or the arrow is tapped, because both paths
 * call it. Tapping the row posts a NotificationJumpEvent carrying the model's data.
 */
package com.raldelin.fun.me.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.NotificationModel;
import com.raldelin.fun.R;
import com.raldelin.fun.event.NotificationJumpEvent;
import com.raldelin.fun.me.adapter.NotificationAdapter;
import com.raldelin.fun.utils.DateFormatUtil;

import org.greenrobot.eventbus.EventBus;

public class NotificationViewHolder extends BaseViewHolder {

    private TextView title;
    private TextView content;
    private TextView time;
    private ImageView expand;
    private View llParent;

    public NotificationViewHolder(View view) {
        super(view);

        title = view.findViewById(R.id.item_notification_title);
        content = view.findViewById(R.id.item_notification_content_tv);
        time = view.findViewById(R.id.item_notification_time_tv);
        expand = view.findViewById(R.id.item_notification_expand_iv);
        llParent = view.findViewById(R.id.ll_parent);

        llParent.setOnClickListener(contentListener);
        expand.setOnClickListener(expandListener);
    }

    private NotificationModel notificationModel;
    private int expandStatus; //0:未知状态 1:不可展开 2:收起 3:展开

    /**
     * expandStatus comes from the adapter's stored state. Pass 0 when the line count has not been
     * measured yet.
     */
    public void setNotificationModel(NotificationModel notificationModel, int expandStatus) {
        this.notificationModel = notificationModel;
        this.expandStatus = expandStatus;

        setData();
    }

    private NotificationAdapter.OnExpand onExpand;

    public void setOnExpand(NotificationAdapter.OnExpand onExpand) {
        this.onExpand = onExpand;
    }

    private void setData() {
        title.setText(notificationModel.getTitle());
        content.setText(notificationModel.getContent());
        time.setText(DateFormatUtil.getLocalDateFormat(notificationModel.getTimestamp()));

        // The arrow is hidden first, so only states 2 and 3 show it, even on a recycled row.
        expand.setVisibility(View.GONE);
        switch (expandStatus) {
            case 0:
                content.setMaxLines(Integer.MAX_VALUE);
                // getLineCount is only meaningful after layout, so the check is posted to run
                // after the unlimited-line text is laid out. Five lines gives state 2 (collapsed
                // to 3 lines); two lines gives state 1.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getLineCount() > 3) {
                            expandStatus = 2;
                        } else {
                            expandStatus = 1;
                        }

                        // The position is read when the runnable runs, not when it was posted, and
                        // the measured state is sent back before rebinding.
                        onExpand.onExpand(getAdapterPosition(), expandStatus);

                        // Rebinding with the resolved state applies the matching line limit and
                        // arrow icon.
                        setData();
                    }
                });
                break;
            case 1:
                content.setMaxLines(Integer.MAX_VALUE);
                break;
            case 2:
                content.setMaxLines(3);
                expand.setVisibility(View.VISIBLE);

                expand.setImageResource(R.drawable.icon_expand_more);

                break;
            case 3:
                content.setMaxLines(Integer.MAX_VALUE);
                expand.setVisibility(View.VISIBLE);

                expand.setImageResource(R.drawable.icon_expand_less);
                break;
            default:
                break;
        }
    }

    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only states 2 and 3 toggle, swapping 2 and 3. The state is reported first, then the
            // row is redrawn.
            if (expandStatus == 2 || expandStatus == 3) {
                expandStatus = expandStatus == 2 ? 3 : 2;

                onExpand.onExpand(getAdapterPosition(), expandStatus);

                setData();
            }
        }
    };

    private View.OnClickListener contentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new NotificationJumpEvent(notificationModel.getData()));
        }
    };

}
