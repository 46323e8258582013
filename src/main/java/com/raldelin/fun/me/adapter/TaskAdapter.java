/*
 * Binds each TaskModel row by passing it to the holder's setModel, with the row layout taken from
 * the constructor's resource id.
 */
package com.raldelin.fun.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.TaskModel;
import com.raldelin.fun.me.viewholder.TaskViewHolder;

public class TaskAdapter extends BaseQuickAdapter<TaskModel, TaskViewHolder> {

    public TaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(TaskViewHolder helper, TaskModel item) {
        helper.setModel(item);
    }
}
