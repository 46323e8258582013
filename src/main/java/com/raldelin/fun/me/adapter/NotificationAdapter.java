/*
 * Keeps an expand value for each row across recycling. Holders report changes through the onExpand
 * callback, convert reads the stored value back (0 when none is stored yet), and closeExpand
 * forgets all of them.
 */
package com.raldelin.fun.me.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.NotificationModel;
import com.raldelin.fun.me.viewholder.NotificationViewHolder;

import java.util.HashMap;

public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, NotificationViewHolder> {
    public NotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Keyed by adapter position rather than by item, so inserting or removing rows shifts which
     * item a stored value applies to.
     */
    private HashMap<Integer, Integer> expandHashMap = new HashMap<>();

    @Override
    protected NotificationViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        NotificationViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        holder.setOnExpand(onExpand);
        return holder;
    }

    @Override
    protected void convert(NotificationViewHolder helper, NotificationModel item) {
        if (!expandHashMap.containsKey(helper.getAdapterPosition())) {
            expandHashMap.put(helper.getAdapterPosition(), 0);
        }
        helper.setNotificationModel(item, expandHashMap.get(helper.getAdapterPosition()));
    }

    /**
     * Only clears the map. Rows already on screen keep their look until they are next bound, when
     * they get 0.
     */
    public void closeExpand() {
        expandHashMap.clear();
    }

    private OnExpand onExpand = new OnExpand() {
        @Override
        public void onExpand(int position, int expandInt) {
            expandHashMap.put(position, expandInt);
        }
    };

    public interface OnExpand {
        void onExpand(int position, int expand);
    }

}
