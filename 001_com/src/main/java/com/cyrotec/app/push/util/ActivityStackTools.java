/*
 * Reports whether any live activity in the process is a PageEventActivity that calls itself the
 * main activity, by reading framework internals through reflection. The current ActivityThread is
 * taken from its static field or, failing that, from its static accessor. Its mActivities map is
 * then scanned, reading each record's activity field. Any reflection failure is logged and counts
 * as no main activity.
 */
package com.cyrotec.app.push.util;

import android.app.Activity;

import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 判断stack中是否有main Activity
 * 会遍历mActivities
 */
public class ActivityStackTools {

    /**
     * Tries the static field before the accessor method, and returns null only when both lookups
     * fail.
     */
    private static Object getActivityThread() {
        Object activityThread = getCurrentActivityThreadField();
        if (activityThread != null)
            return activityThread;
        return getCurrentActivityThreadMethod();
    }

    private static Object getCurrentActivityThreadField() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            return activityThreadField.get(null);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/util/ActivityStackTools");
            return null;
        }
    }

    private static Object getCurrentActivityThreadMethod() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            return currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/util/ActivityStackTools");
            return null;
        }
    }


    /**
     * 判断stack中是否有main Activity
     *
     * @return true 有 false 没有
     */
    public static boolean hasMainActivity() {
        try {
            Object activityThread = getActivityThread();
            if (activityThread == null)
                return false;
            Class activityThreadClass = activityThread.getClass();
            // mActivities is private, so getDeclaredField and setAccessible are needed. A missing
            // field throws into the catch below and gives false.
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object obj = mActivitiesField.get(activityThread);

            // A null field value also fails instanceof, so a thread without a map reports false.
            if (!(obj instanceof Map)) {
                return false;
            }
            Map activities = (Map) obj;
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity instanceof PageEventActivity) {
                    if ((( PageEventActivity) activity).isMainActivity()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/util/ActivityStackTools");
            e.printStackTrace();
        }
        return false;
    }
}
