/*
 * Keeps one process-wide list of live activities. BaseActivity adds each activity in onCreate and
 * removes it in onDestroy, so finishAll can close every screen at once.
 */
package com.melmera.reward.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活 Activity 的列表（单例）
 */
public class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有 Activity
     */
    public void finishAll() {
        // The loop runs over a copy, so calls to removeActivity during the loop can't change the
        // list that is being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
