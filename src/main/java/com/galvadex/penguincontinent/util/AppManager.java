/*
 * Process-wide stack of live activities, kept in step by BaseActivity and used to close screens in
 * bulk.
 */
package com.galvadex.penguincontinent.util;

import android.app.Activity;

import com.galvadex.penguincontinent.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理：每个BaseActivity创建时入栈、销毁时出栈
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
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
     * 关闭所有Activity（之后重新打开MainActivity：切换语言、切换环境）
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                // finish only schedules destruction, so onDestroy's removeActivity runs later and
                // does not change the stack during this loop.
                activity.finish();
            }
        }
        // Cleared here, so the later removeActivity calls find nothing to remove.
        activityStack.clear();
    }

    /**
     * 关闭MainActivity之上的所有页面（登录完成后回到首页，退出程序）
     */
    public void finishActivitiesAboveMain() {
        // Iterates over a copy, because removing from the stack while looping over it would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
