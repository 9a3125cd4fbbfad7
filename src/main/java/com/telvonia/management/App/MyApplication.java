/*
 * Keeps a process-wide handle to the application and a list of opened activities. onCreate stores
 * the instance that getInstance returns, and exit finishes each recorded activity that is not
 * already finishing, then empties the list.
 */
package com.telvonia.management.App;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null if called before the application's onCreate has
     * run.
     */
    private static MyApplication instance;
    /**
     * 打开过的Activity
     */
    private final List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有Activity (the process keeps running: callers open the login screen around this call)
     */
    public void exit() {
        // Activities already finishing are skipped, so finish is not called on them a second time.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
