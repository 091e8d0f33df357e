package com.cyrotec.hybrid.video.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the event maps that the recorder, editor and audio bridges send to Flutter: the event
 * code under "type", and the bundle's entries beside it.
 */
public class CommonUtil {

    public static Map<String, Object> buildEventWithParams(int type, Bundle params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", (long) type);
        if (params != null) {
            for (String key : params.keySet()) {
                event.put(key, params.get(key));
            }
        }
        return event;
    }

    public static Map<String, Object> buildEvent(int type) {
        return buildEventWithParams(type, null);
    }

    public static Map<String, Object> createEventWithParams(int type, Bundle params) {
        return buildEventWithParams(type, params);
    }

    public static Map<String, Object> createEvent(int type) {
        return buildEvent(type);
    }

    public static Map<String, Object> msgWithBundle(int type, Bundle params) {
        return buildEventWithParams(type, params);
    }

    public static Map<String, Object> msg(int type) {
        return buildEvent(type);
    }

    public static Map<String, Object> buildBundleMessage(int type, Bundle params) {
        return buildEventWithParams(type, params);
    }

    public static Map<String, Object> buildMessage(int type) {
        return buildEvent(type);
    }
}
