package com.kernal.passport.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the document reader SDK's list of its open screens, so that one step can close the
 * screens of the steps before it.
 */
public class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every listed screen that is still open, and empties the list. */
    public synchronized void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
