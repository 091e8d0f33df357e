/*
 * Finds the app's activities in one of two ways: from the process's ActivityThread through
 * reflection, or from the lifecycle-tracked list in AppActivityManager. The reflective path reads
 * the hidden activity record map, and AppActivityManager uses it to seed its own list while that
 * list is empty. isActivityAlive needs no reflection and reads only the activity's own state.
 */
package com.cyrotec.app.util;

import android.app.Activity;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc  : Activity 相关工具类
 * </pre>
 */
public final class ActivityUtils {

    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * Builds a list with the first non-paused activity found at the front and the rest in reverse
     * map order; for records A paused, B running and C paused, it returns B, C, A. Once the first
     * running activity is found, later records are not checked for paused. If reflection fails
     * partway, whatever was collected is still returned, with the running activity in front if one
     * was found.
     */
    static List<Activity> getAllActivities() {
        LinkedList<Activity> activities = new LinkedList<>();
        Activity activity = null;
        try {
            //通过反射获取当前的ActivityThread
            Object value = getActivityThread();
            // With no reachable ActivityThread, the list is empty.
            if (null == value) return activities;
            Field activitiesField = value.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object o = activitiesField.get(value);
            if (!(o instanceof Map)) {
                return activities;
            }

            Map activities1 = (Map) o;
            for (Object activityRecord : activities1.values()) {
                Class<?> activityRecordClass1 = activityRecord.getClass();
                Field activityField = activityRecordClass1.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity1 = (Activity) activityField.get(activityRecord);
                if (null == activity) {
                    Field pausedField = activityRecordClass1.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        activity = activity1;
                    } else {
                        activities.addFirst(activity1);
                    }
                } else {
                    activities.addFirst(activity1);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/ActivityUtils");
        }
        // 第一个未暂停的Activity放在最前面
        if (null != activity) {
            activities.addFirst(activity);
        }
        return activities;
    }

    /**
     * Returns the copy kept by AppActivityManager, which falls back to getAllActivities only while
     * its own list is empty.
     */
    public static List<Activity> getActivities() {
        return AppActivityManager.getInstance().getActivities();
    }


    /**
     * Tries the static field first and the public static method second, and returns null when both
     * fail.
     */
    private static Object getActivityThread() {
        Object activityThread = getActivityThreadField();
        return activityThread != null ? activityThread : getActivityThreadMethod();
    }

    private static Object getActivityThreadField() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            return activityThreadField.get(null);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/ActivityUtils");
        }
        return null;
    }

    private static Object getActivityThreadMethod() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            return currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/ActivityUtils");
        }
        return null;
    }

    /**
     * Returns false for a null, finishing or destroyed activity.
     */
    public static boolean isActivityAlive(Activity activity) {
        return (activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed());
    }

}
