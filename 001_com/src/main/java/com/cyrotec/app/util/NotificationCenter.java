/*
 * Event bus keyed by string ids. Observers register under one or more ids, and posting an id calls
 * onNotification synchronously on each observer registered for it, in the order they were added.
 * All state lives in the observers map of the shared instance from getInstance. Registration keeps
 * each observer at most once per id, and removal deletes an id's entry once its list becomes
 * empty.
 */
package com.cyrotec.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/*
 * 通知中心类
 * 按事件名称注册观察者，发送通知时依次回调该事件的所有观察者
 */

public class NotificationCenter {

    // 框架事件
    public static final String EVENT_UPDATE_HOST = "event_update_host"; // 更新宿主
    public static final String EVENT_UPDATE_PLUGIN = "event_update_plugin"; // 更新小程序/插件

    public static final String EVENT_LOGIN_IN = "event_login_in"; // 用户登入
    public static final String EVENT_LOGIN_OUT = "event_login_out";// 用户退出

    /**
     * Maps event id to its observers. An id is present only while its list is non-empty, since
     * removeObserver drops emptied lists.
     */
    private HashMap<String, ArrayList<INotificationObserver>> observers = new HashMap<>();

    private static NotificationCenter instance;

    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    /**
     * A null observer or id is ignored. Adding an observer already registered for the id is a
     * no-op, so it is never called twice for one post.
     */
    public void addObserver(INotificationObserver obs, String eventId) {
        if (obs == null || eventId == null)
            return;

        ArrayList<INotificationObserver> arr;
        if (observers.containsKey(eventId)) {
            arr = observers.get(eventId);
            if (!arr.contains(obs)) arr.add(obs);
        } else {
            arr = new ArrayList<>();
            arr.add(obs);
            observers.put(eventId, arr);
        }
    }

    /**
     * Same as calling addObserver for each id, except that a null id or null observer skips that
     * entry instead of ending the call. A null array does nothing.
     */
    public void addObservers(INotificationObserver obs, String... eventIds) {
        if (eventIds == null) return;
        for (String eventId : eventIds) {
            if (obs == null || eventId == null)
                continue;

            ArrayList<INotificationObserver> arr;
            if (observers.containsKey(eventId)) {
                arr = observers.get(eventId);
                if (!arr.contains(obs)) arr.add(obs);
            } else {
                arr = new ArrayList<>();
                arr.add(obs);
                observers.put(eventId, arr);
            }
        }
    }

    public void postNotificationName(String eventId) {
        postNotificationWithData(eventId, null);
    }

    public void postNotificationWithData(String eventId, HashMap<String, Object> data) {
        // An id with no observers, null included, finds no list, so the post does nothing.
        ArrayList<INotificationObserver> arr = observers.get(eventId);

        if (arr != null) {
            // 遍历副本，允许观察者在回调中注销自己
            arr = (ArrayList<INotificationObserver>) arr.clone();
            // Observers added during the loop are not called until the next post, because the copy
            // was taken before the loop started.
            for (int i = 0; i < arr.size(); i++) {
                INotificationObserver obs = arr.get(i);
                obs.onNotification(eventId, data);
            }
        }
    }

    public void removeObserverFromAllEvents(INotificationObserver impObj) {
        if (impObj == null)
            return;

        // Iterates a shallow copy of the map because removeObserver may remove keys from
        // observers, which would break a live key iterator with ConcurrentModificationException.
        HashMap<String, ArrayList<INotificationObserver>> _observers = (HashMap<String, ArrayList<INotificationObserver>>) observers.clone();

        Iterator<String> iter = _observers.keySet().iterator();
        while (iter.hasNext()) {
            String eventId = iter.next();
            removeObserver(impObj, eventId);
        }
    }

    public void removeObserver(INotificationObserver impObj, String eventId) {
        if (impObj == null || eventId == null)
            return;

        ArrayList<INotificationObserver> arr = observers.get(eventId);
        if (arr != null) {
            arr.remove(impObj);
            if (arr.size() <= 0) {
                observers.remove(eventId);
            }
        }
    }

    // The same posts under the names the callers use.

    public void postNotification(String eventId) {
        // Identical to postNotificationName, so observers receive null data.
        postNotificationName(eventId);
    }
}
