/*
 * Keeps a most-recent-first list of live activities and detects when the app moves between
 * foreground and background, posting a notification on each change. registerActivityCallbacks must
 * be called for the list and the count to update. Started and stopped events of tracked activities
 * drive activityCount; the last stop schedules a delayed background check, and any new start
 * cancels it.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.LinkedList;
import java.util.List;

public class AppActivityManager {

    public static final String EVENT_BACKGROUNDED = "AppActivityManagerAppBackgroundedEvent";
    public static final String EVENT_FOREGROUNDED = "AppActivityManagerAppForegroundedEvent";
    /**
     * Grace period before declaring the app backgrounded. A stop followed by a start within this
     * period, such as on a configuration change, cancels the background event.
     */
    private static final long BACKGROUND_DELAY_MS = 1000;
    private static AppActivityManager instance;
    private final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that must be a Looper thread such as the main one. The delayed background runnable runs on
     * that thread.
     */
    private Handler handler;
    private final Runnable backgroundRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            onAppBackgrounded();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    private int activityCount;
    /**
     * Starts as true, so the first tracked start posts the foreground event.
     */
    private boolean inBackground = true;

    private AppActivityManager() {
        this.handler = new Handler();
    }

    /**
     * 获取AppActivityManager的单例实例
     *
     * @return AppActivityManager的单例实例
     */
    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否应该跟踪给定的Activity
     *
     * @param activity 要判断的Activity
     * @return 如果应该跟踪Activity，则返回true，否则返回false
     */
    private boolean shouldTrackActivity(Activity activity) {
        // Activities whose class name contains either marker are kept out of the count, so they
        // never move the app to the foreground or background. They are still added to the list on
        // create and resume.
        return !activity.getClass().getName().contains("KeepAliveActivity") && !activity.getClass().getName().contains("OnePixActivity");
    }

    /**
     * 应用进入后台时调用，设置inBackground为true并发送EVENT_BACKGROUNDED通知
     */
    private void onAppBackgrounded() {
        inBackground = true;
        NotificationCenter.getInstance().postNotificationName(EVENT_BACKGROUNDED);
    }

    /**
     * 将给定的Activity移动到列表的前部
     *
     * @param activity 要移动到前部的Activity
     */
    private void moveActivityToFront(Activity activity) {
        // Keeps each activity only once: an existing one is moved and a new one is inserted, both
        // at index 0.
        if (activities.contains(activity)) {
            if (!activities.getFirst().equals(activity)) {
                activities.remove(activity);
                activities.addFirst(activity);
            }
        } else {
            activities.addFirst(activity);
        }
    }

    /**
     * 获取所有Activity的列表
     *
     * @return Activity列表的副本
     */
    List<Activity> getActivities() {
        // Returns a copy so callers cannot change the tracked list. When nothing is tracked yet,
        // it first seeds the list through reflection.
        if (!activities.isEmpty()) {
            return new LinkedList<>(activities);
        }
        List<Activity> activities = ActivityUtils.getAllActivities();
        this.activities.addAll(activities);
        return new LinkedList<>(this.activities);
    }

    /**
     * 注册ActivityLifecycleCallbacks，以跟踪Activity的生命周期
     */
    public void registerActivityCallbacks() {
        // Created and resumed activities go to the front and destroyed ones are removed; paused
        // and saved states change nothing.
        BaseYMTApp.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveActivityToFront(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveActivityToFront(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (shouldTrackActivity(activity)) {
                    onActivityStarted2(activity);
                }
                // A tracked start has already cleared the flag in onActivityStarted2, so only
                // untracked starts made while in the background skip this reordering.
                if (!inBackground) {
                    moveActivityToFront(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (shouldTrackActivity(activity)) {
                    onActivityStopped2(activity);
                }
            }
        });
    }

    /**
     * 检查应用程序是否处于后台
     *
     * @return 如果应用程序处于后台，则返回true，否则返回false
     */
    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * 处理Activity停止事件
     *
     * @param activity 停止的Activity
     */
    public void onActivityStopped2(Activity activity) {
        // For example: A starts (count 1), B starts (2), A stops (1), and nothing happens. When B
        // stops (0), the background runnable is posted for 1000 ms later. The clamp keeps extra
        // stops from driving the count below zero.
        if (--activityCount <= 0) {
            activityCount = 0;
            handler.postDelayed(backgroundRunnable, BACKGROUND_DELAY_MS);
        }
    }

    /**
     * 处理Activity开始事件
     *
     * @param activity 开始的Activity
     */
    public void onActivityStarted2(Activity activity) {
        // Cancelling first means a start within the delay suppresses the pending background event.
        // The foreground event fires only on a real switch out of the background.
        handler.removeCallbacks(backgroundRunnable);
        if (inBackground) {
            inBackground = false;
            NotificationCenter.getInstance().postNotificationName(EVENT_FOREGROUNDED);
        }
        activityCount++;
    }

}
