/*
 * Binds a task row: a button labelled with the coin reward, the task name and description, and a
 * circular icon chosen from the task code. Tapping the button hands the model's download URL to
 * the system with ACTION_VIEW, so whichever app handles that URI opens it. setModel stores the
 * model before the views are filled, and the listener reads that same model.
 */
package com.raldelin.fun.me.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.TaskModel;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.GlideUtils;

public class TaskViewHolder extends BaseViewHolder {
    private Button btn_task;
    private ImageView item_task_image;
    private TextView item_task_name;
    private TextView item_task_desc;

    public TaskViewHolder(View view) {
        super(view);
        btn_task = view.findViewById(R.id.btn_task);
        item_task_image = view.findViewById(R.id.item_task_image);
        item_task_name = view.findViewById(R.id.item_task_name);
        item_task_desc = view.findViewById(R.id.item_task_desc);

        btn_task.setOnClickListener(taskListener);

    }

    private TaskModel model;

    public void setModel(TaskModel model) {
        this.model = model;

        setView();
    }


    private void setView() {

        // The coin value sits between "+" and "Coins" with no spaces; a coin of 50 gives
        // "+50Coins".
        btn_task.setText("+" + "" + model.getCoin() + "Coins");
        item_task_name.setText(model.getTaskName());
        item_task_desc.setText(model.getTaskDesc());

        // The icon comes from local resources, not from a URL, and is loaded as a circle.
        GlideUtils.loadCircleImage(itemView.getContext(), getTaskImage(model.getTaskCode()), item_task_image);
    }


    private View.OnClickListener taskListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The URL is parsed as-is, and the system resolves which activity handles the
            // resulting ACTION_VIEW intent.
            Uri uri = Uri.parse(model.getDownUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
        }
    };

    // Maps a task code to its icon; unknown codes fall back to the default icon
    private Drawable getTaskImage(String taskName){
        // Matching is exact and case-sensitive. The default branch reuses the same drawable as
        // "lemon_loan".
        switch (taskName){
            case "lemon_loan":
               return itemView.getResources().getDrawable(R.drawable.dana_img);
            case "Atome_Credit":
                return itemView.getResources().getDrawable(R.drawable.jenius_android_img);
            case "Snappetize":
                return itemView.getResources().getDrawable(R.drawable.indodana_img);
            case "InstagramPh":
                return itemView.getResources().getDrawable(R.drawable.instagram_id_img);
            case "YouTube":
                return itemView.getResources().getDrawable(R.drawable.youtube_img);
            case "FacebookPh":
                return itemView.getResources().getDrawable(R.drawable.facebook_id_img);
            default:
                return itemView.getResources().getDrawable(R.drawable.dana_img);
        }

    }
}
