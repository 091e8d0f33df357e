package com.cyrotec.app.util;

import java.util.HashMap;

/**
 * Receives the events it was registered for at NotificationCenter.
 */
public interface INotificationObserver {
    void onNotification(String eventId, HashMap<String, Object> data);
}
