// Stand-in for the dueeeke video player's activity tracker: remembers the live activities, the last resumed on top
// (not the real library). The application registers it with registerActivityLifecycleCallbacks(getInstance()).
package com.dueeeke.videoplayer.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityManager implements Application.ActivityLifecycleCallbacks {
    private static BaseActivityManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private BaseActivityManager() {
    }

    public static BaseActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseActivityManager();
        }
        return sInstance;
    }

    /** The activity in front, or null when none is alive. */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
