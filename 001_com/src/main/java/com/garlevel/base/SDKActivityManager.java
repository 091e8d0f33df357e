package com.garlevel.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens, so a result can close them all and back on the last one can
 * report a cancel.
 */
public class SDKActivityManager {
    private static final SDKActivityManager instance = new SDKActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static SDKActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getActivitysNum() {
        removeFinished();
        return activities.size();
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private void removeFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
    }
}
