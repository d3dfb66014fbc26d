package com.galvadex.penguincontinent.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理：每个BaseActivity创建时入栈、销毁时出栈，退出或切换环境时全部关闭
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
