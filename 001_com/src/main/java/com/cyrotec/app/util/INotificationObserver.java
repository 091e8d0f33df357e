package com.cyrotec.app.util;

import java.util.HashMap;

/**
 * Receives the events it was registered for at NotificationCenter. Observers written against the
 * older name implement onEvent instead; onNotification then hands the event to it.
 */
public interface INotificationObserver {
    default void onNotification(String eventId, HashMap<String, Object> data) {
        onEvent(eventId, data);
    }

    default void onEvent(String eventId, HashMap<String, Object> data) {
    }
}
