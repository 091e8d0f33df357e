/*
 * Sends show events through the YMTShowEventLogUtil singleton's logShowEvent in one of three
 * forms: with no parameter map, with a map holding only a "function" entry, or with a map the
 * caller supplies. The trackShow, reportShow and two-argument trackEvent overloads add no
 * behaviour of their own and lead into the same calls.
 */
package com.cyrotec.app.stat;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.stat.ymtinternal.YMTShowEventLogUtil;

import java.util.HashMap;
import java.util.Map;

public class ShowServiceUtil {

    /**
     * 记录展示事件name
     *
     * @param name 事件ID
     */
    public static void trackEvent(String name) {
        // A null map is passed here, so the logger gets no parameters at all rather than an empty
        // map.
        YMTShowEventLogUtil.getInstance().logShowEvent(name, null);
    }

    /**
     * 使用function作为唯一参数的事件打点
     */
    public static void trackEventWithFunction(String name, @Nullable String function) {
        HashMap<String, String> params = new HashMap<>();

        // A null or empty function still sends the map, which is then empty, so this path never
        // passes null.
        if (!TextUtils.isEmpty(function)) {
            params.put("function", function);
        }

        YMTShowEventLogUtil.getInstance().logShowEvent(name, params);
    }

    /**
     * 使用参数集上报事件打点,key为参数名，value为参数值
     */
    public static void trackEventWithParams(String name, Map<String, String> params) {
        // The caller's map goes on as given, with no check of its keys or values.
        YMTShowEventLogUtil.getInstance().logShowEvent(name, params);
    }

    // The same show events under the names that callers in the parts use.
    public static void trackShow(String name, @Nullable String function) {
        trackEventWithFunction(name, function);
    }

    public static void trackShow(String name, Map<String, String> params) {
        trackEventWithParams(name, params);
    }

    public static void reportShow(String name, @Nullable String function) {
        trackEventWithFunction(name, function);
    }

    public static void trackEvent(String name, @Nullable String function) {
        trackEventWithFunction(name, function);
    }
}
