/*
 * Keeps one process-wide list of live activities so they can all be finished at once. Activities
 * add themselves on create and remove themselves on destroy, as BaseActivity does, and
 * exitAllActivity finishes each one and empties the list.
 */
package com.online.market;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理，用于一次关闭全部页面
 */
public class AtyManager {

    private static AtyManager instance;

    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized AtyManager getInstance() {
        if (instance == null) {
            instance = new AtyManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity and forgets them all.
     */
    public void exitAllActivity() {
        // Loops over a copy, so removals made while the loop runs don't disturb it.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
