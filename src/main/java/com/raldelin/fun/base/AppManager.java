package com.raldelin.fun.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the app's live activities, in creation order. MixFunBaseActivity adds itself in
 * onCreate and removes itself in onDestroy; quitApp finishes every one still open.
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void activityCreated(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void activityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes all registered activities, newest first, which closes the app's task.
     */
    public static void quitApp() {
        List<Activity> open;
        synchronized (AppManager.class) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
