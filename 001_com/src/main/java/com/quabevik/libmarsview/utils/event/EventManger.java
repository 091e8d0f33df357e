package com.quabevik.libmarsview.utils.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the pages with the event bus once each.
 */
public class EventManger {
    private static final EventManger instance = new EventManger();

    public static EventManger getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
