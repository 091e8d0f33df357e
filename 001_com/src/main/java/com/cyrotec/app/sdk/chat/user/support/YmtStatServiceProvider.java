/*
 * Forwards the chat library's analytics events to StatServiceUtil, passing each argument through
 * unchanged and in the order received.
 */
package com.cyrotec.app.sdk.chat.user.support;

import com.cyrotec.app.sdk.chat.support.provider.IStatServiceProvider;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 统计打点能力提供者
 */

public class YmtStatServiceProvider implements IStatServiceProvider {
    @Override
    public void onEvent(String eventType, String eventId, String eventValue) {
        StatServiceUtil.trackEvent(eventType, eventId, eventValue);
    }

    @Override
    public void onEventWithParams(String eventType, String eventId, String eventSubType, String eventValue, String eventName) {
        // The extended form adds a subtype and a name alongside the type, id and value.
        StatServiceUtil.trackEventWithParams(eventType, eventId, eventSubType, eventValue, eventName);
    }
}
