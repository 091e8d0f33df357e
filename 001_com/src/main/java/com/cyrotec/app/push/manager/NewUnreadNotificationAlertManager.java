package com.cyrotec.app.push.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts of the pushed messages, per topic, as last counted from the message table. The
 * counts change on the main thread only.
 */
public class NewUnreadNotificationAlertManager {
    private static NewUnreadNotificationAlertManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> unreadCounts = new HashMap<>();

    public static synchronized NewUnreadNotificationAlertManager getInstance() {
        if (instance == null) {
            instance = new NewUnreadNotificationAlertManager();
        }
        return instance;
    }

    public void postNotifyOnMainThread(final String topic, final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unreadCounts.put(topic, count);
            }
        });
    }

    /**
     * 0 for a topic with no count yet. Read it on the main thread.
     */
    public int getUnreadCount(String topic) {
        Integer count = unreadCounts.get(topic);
        return count == null ? 0 : count;
    }
}
