/*
 * Acts as a hub screen. After binding its layout it opens NotificationActivity or
 * PrivateLetterActivity when the notification or message row is clicked, and closes itself on the
 * back icon or the back action.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;

public class NotificationManagerActivity extends MixFunBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        unbinder = ButterKnife.bind(this);
    }


    /**
     * NotificationManagerActivity_ViewBinding delivers the clicks here; ids not listed are
     * ignored, and the two rows leave this activity open under the one they start.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_notifitation_center_back_iv:
                finishActivity(this);
                break;
            case R.id.notification_ly:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.message_ly:
                startActivity(new Intent(this, PrivateLetterActivity.class));
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }
}
