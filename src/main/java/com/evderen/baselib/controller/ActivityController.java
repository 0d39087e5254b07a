package com.evderen.baselib.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created. BaseActivity adds itself
 * when created and removes itself when destroyed.
 */
public class ActivityController {

    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityController() {
    }

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Whether an activity of exactly this class is alive.
     */
    public static boolean isActivityExist(Class<? extends Activity> activityClass) {
        for (Activity activity : sActivities) {
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }
}
