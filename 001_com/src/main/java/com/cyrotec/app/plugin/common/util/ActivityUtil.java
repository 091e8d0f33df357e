/*
 * Tracks open activities as weak references in one static list, kept in the order they were added,
 * and finishes them or looks them up on request. Every method works on the same shared list
 * whichever ActivityUtil object is used, and the list only exists once addActivity has run.
 * Entries whose activity has been collected stay in the list until they are removed or cleared, so
 * each method reads get() and allows for null.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;

import com.cyrotec.app.util.ReflectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 这里全是弱引用
 */
public class ActivityUtil {

    /**
     * Static and null until the first addActivity call; list order is the stack order used by
     * finishLastActivites and removeLastActivity.
     */
    private static List<WeakReference<Activity>> activities;
    private static ActivityUtil instance = null;

    private ActivityUtil() {
    }

    /**
     * Since the list is static, any returned object reads and changes the same state.
     */
    public static ActivityUtil getInstance() {
        if (instance == null) {
            return new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<WeakReference<Activity>>();
        }
        // Only a weak reference is held, so a page with no other references can be collected, and
        // its entry then yields null.
        WeakReference weakReference = new WeakReference<>(activity);
        activities.add(weakReference);
    }

    /**
     * Expects addActivity to have run at least once. Matching is by reference identity, and only
     * the first matching entry is removed.
     */
    public void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> next = iterator.next();
            Activity activity1 = next.get();
            if (activity1 == activity) {
                // The break right after removing through the list keeps the iterator from being
                // advanced on a changed list.
                activities.remove(next);
                break;
            }
        }
    }

    public void finishAllActivity() {
        if (activities != null) {
            for (WeakReference<Activity> weakReference : activities) {
                Activity activity = weakReference.get();

                // Pages already finishing are skipped so finish is not requested twice.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    }

    /**
     * nextIndex counts entries from the end. With 5 entries and nextIndex 2, index is 3, so
     * positions 3 and 4 are removed and finished. A nextIndex of 0 removes nothing, and one larger
     * than the size makes index negative, which also removes nothing.
     */
    public void finishLastActivites(int nextIndex) {

        int index = activities.size() - nextIndex;
        if (index >= 0) {
            int position = 0;
            for (Iterator<WeakReference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
                WeakReference<Activity> weakReference = iterator.next();
                Activity i = weakReference.get();
                // 从 index 开始的页面全部移除并结束
                if (position++ >= index) {
                    // Removing through the iterator keeps the loop valid, and the entry goes even
                    // if its reference is already cleared.
                    iterator.remove();
                    if (i != null && !i.isFinishing()) {
                        i.finish();
                    }
                }
            }
        }
    }

    /**
     * 根据页面id获取页面
     * 请误在其他业务使用该方法
     * @param pageId 页面id
     * @return 页面
     */
    public Activity getActivityByPageId(String pageId) {
        if (null == activities) {
            return null;
        }

        for (WeakReference<Activity> weakReference : activities) {
            Activity activity = weakReference.get();

            if (null == activity || activity.isDestroyed()) {
                continue;
            }

            // Only pages whose class simple name is exactly WXPageActivity can match.
            if (!activity.getClass().getSimpleName().equals("WXPageActivity")) {
                continue;
            }

            // 找到当前栈中页面id相同的activity
            String statPageId = (String) ReflectUtil.invokeMethod(activity, "getStatPageId");
            // pageId must not be null; a null statPageId never matches.
            if (pageId.equals(statPageId)) {
                return activity;
            }

        }
        return null;
    }

    /**
     * Returns the shared list itself, so changes by the caller change this state; it is null
     * before the first addActivity.
     */
    public List<WeakReference<Activity>> getActivityList() {
        return activities;
    }

    /**
     * Drops the newest entry only while at least two exist, so the oldest stays; the dropped page
     * is not finished.
     */
    public void removeLastActivity() {
        if (activities.size() > 1) {
            activities.remove(activities.size() - 1);
        }

    }
}
