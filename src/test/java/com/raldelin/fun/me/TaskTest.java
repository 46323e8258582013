/*
 * Checks that a task seeded in BackendStub is listed with its reward, and that its button opens
 * the task's link.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;

import org.junit.Test;

public class TaskTest extends AppTestCase {

    @Test
    public void tasksListTheirRewardsAndOpenTheirLinks() {
        signIn("ann");
        BackendStub.addTask("YouTube", "Subscribe", "Subscribe to the channel", 50, "https://video.example/channel");
        TaskActivity tasks = start(TaskActivity.class, new Intent()).get();
        RecyclerView list = tasks.findViewById(R.id.fm_task_nearby_rv);
        // The empty view stands at position 0 until the tasks answer.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0
                && list.findViewHolderForAdapterPosition(0) != null
                && "Subscribe".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_task_name)).getText().toString()));
        // The button label is "+", then the reward, then "Coins": a reward of 50 gives "+50Coins".
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_task);
        assertEquals("+50Coins", button.getText().toString());
        // The tap starts an ACTION_VIEW intent on the task's link, read back from the activity's
        // shadow.
        button.performClick();
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://video.example/channel", opened.getDataString());
    }
}
