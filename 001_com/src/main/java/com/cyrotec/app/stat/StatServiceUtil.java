/*
 * Builds click statistics events and sends them through YMTClickAgent, either with onEvent for a
 * bare event id or with onEventWithParams and a String map. There are three entry shapes: a
 * varargs list of an id followed by name/value pairs (trackEventWithParams), a single validated
 * pair (trackEventWithValidation), and an id with one pair plus an event source and destination
 * (trackEventFull). When BaseYMTApp reports debug mode, malformed input throws
 * IllegalArgumentException. Outside debug mode the varargs path drops the event, and the
 * single-pair path passes the input on unchecked. Most public methods below only forward to one of
 * these paths.
 */
package com.cyrotec.app.stat;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;
import java.util.HashMap;

public class StatServiceUtil {
    /**
     * The only names in validParamNames are these KEY_* constants, and debug builds reject any
     * other parameter name on the varargs and validated single-pair paths.
     */
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_SELECT = "select";
    public static final String KEY_POSITION = "position";
    public static final String KEY_RELATED_ID = "related_id";
    public static final String KEY_SOURCE = "source";

    /**
     * This list is filled once by the static block. Nothing in this class adds to it later, so the
     * whitelist holds exactly the five keys.
     */
    private static ArrayList<String> validParamNames = new ArrayList<>();

    static {
        validParamNames.add(KEY_FUNCTION);
        validParamNames.add(KEY_SELECT);
        validParamNames.add(KEY_POSITION);
        validParamNames.add(KEY_RELATED_ID);
        validParamNames.add(KEY_SOURCE);
    }

    /**
     * @param name 事件ID
     * @deprecated
     */
    @Deprecated
    public static void trackEvent(String name) {
        reportEvent(name);
    }

    /**
     * 例如：StatServiceUtil.trackEventWithParams("xxxx", KEY_RELATED_ID, "4", KEY_FUNCTION, "xxx");
     *
     * @param participant 事件ID，其后为成对的参数名与参数值
     * @deprecated 全参数集打点
     */
    @Deprecated
    public static void trackEventWithParams(String... participant) {
        // The event id counts as element 0, so the checks below accept only odd lengths of 5 or
        // more: an id plus at least two pairs. For example ("e", KEY_RELATED_ID, "4",
        // KEY_FUNCTION, "x") has length 5 and passes, while a length of 3 (one pair) is turned
        // away. A null array reference fails here with NullPointerException.
        int size = participant.length;

        // Outside debug mode each rejected shape just returns, so the event is silently not sent.
        if (size <= 0) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new IllegalArgumentException("参数集不能为空!");
            }

            return;
        }

        if (size == 1) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, null, null)");
            }

            return;
        }

        if (size == 3) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, paramName, paramValue)");
            }

            return;
        }

        // An even length means one name has no value. Lengths 2 and 4 also end here, because 1 and
        // 3 were handled above.
        if (size % 2 == 0) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new IllegalArgumentException("参数名与参数值必须成对出现!");
            }

            return;
        }

        String eventName = participant[0];
        HashMap<String, String> params = new HashMap<>();

        // Because the length is odd, i + 1 never exceeds the last index. If a name repeats, its
        // later value replaces the earlier one in the HashMap.
        for (int i = 1; i < participant.length; i += 2) {
            // The whitelist is only enforced in debug mode; outside it, any name is sent.
            if (BaseYMTApp.getInstance().isDebugMode() && !validParamNames.contains(participant[i])) {
                throw new IllegalArgumentException(participant[i] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
            }

            params.put(participant[i], participant[i + 1]);
        }
        YMTClickAgent.onEventWithParams(eventName, params);

    }

    public static void trackEventWithParamsCompat(String... param) {
        trackEventWithParams(param);
    }

    /**
     * 单参数集打点，调试模式下校验参数名与参数值
     *
     * @param name          事件ID
     * @param participantId 参数名
     * @param energy        参数值
     * @deprecated 单参数集打点
     */
    @Deprecated
    public static void trackEventWithValidation(String name, String participantId, String energy) {

        // Outside debug mode none of these checks run, and trackEventFull then leaves out a pair
        // that has only a name or only a value, without reporting it.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            if (!TextUtils.isEmpty(participantId) && TextUtils.isEmpty(energy)) {
                throw new IllegalArgumentException("参数名非空时，参数值也必须非空");
            }

            if (TextUtils.isEmpty(participantId) && !TextUtils.isEmpty(energy)) {
                throw new IllegalArgumentException("参数值非空但参数名为空，请检查参数值是否遗漏");
            }

            if (!TextUtils.isEmpty(participantId) && !validParamNames.contains(participantId)) {
                throw new IllegalArgumentException(participantId + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名");
            }
        }

        // Source and destination are null here, so only the pair is sent. If there is no complete
        // pair, the event goes out with no parameters.
        trackEventFull(name, participantId, energy, null, null);
    }

    public static void trackEventChecked(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    /**
     * 上报无参数事件
     *
     * @param name 事件ID
     */
    public static void reportEvent(String name) {
        // Every path without parameters ends here.
        YMTClickAgent.onEvent(name);
    }

    public static void reportEventSimple(String name) {
        reportEvent(name);
    }


    /**
     * 简单1个统计参数
     *
     * @deprecated
     */
    @Deprecated
    public static void trackEventWithParam(String name, String participantId, String energy) {
        trackEventFull(name, participantId, energy, null, null);
    }

    /**
     * 参数集、事件源、事件终点 完全记录
     *
     * @param name          事件ID
     * @param participantId 参数名
     * @param energy        参数值
     * @param eventSrc      事件源
     * @param eventDest     事件终点
     * @deprecated
     */
    @Deprecated
    public static void trackEventFull(String name, String participantId, String energy, String eventSrc, String eventDest) {
        // The map stays null until there is something to put in it, so a bare id goes to onEvent
        // rather than being sent with an empty map.
        HashMap<String, String> params = null;
        // A pair is kept only if both its name and its value are non-empty. This method does not
        // check the whitelist, so callers that reach it directly can use any name.
        if (!TextUtils.isEmpty(participantId) && !TextUtils.isEmpty(energy)) {
            params = new HashMap<>();
            params.put(participantId, energy);
        }

        // Example: ("e", "function", "", "home", null) skips the pair because its value is empty,
        // then sends {event_src=home} through onEventWithParams.
        if (!TextUtils.isEmpty(eventSrc)) {
            if (params == null) {
                params = new HashMap<>();
            }
            // event_src and event_dest are fixed keys outside validParamNames. A pair whose name
            // is one of them is overwritten by these values.
            params.put("event_src", eventSrc);
        }

        if (!TextUtils.isEmpty(eventDest)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("event_dest", eventDest);
        }

        if (params != null) {
            YMTClickAgent.onEventWithParams(name, params);
        } else {
            YMTClickAgent.onEvent(name);
        }

    }

    /**
     * 事件源、事件终点
     *
     * @deprecated
     */
    @Deprecated
    public static void trackEventSourceDest(String name, String eventSrc, String eventDest) {
        // Sends only source and destination. With both empty, this reduces to onEvent(name).
        trackEventFull(name, null, null, eventSrc, eventDest);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void trackEventFullCompat(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventSimple(String name) {
        // This goes through the deprecated trackEvent(String) and so ends in reportEvent.
        trackEvent(name);
    }

    // The same events under the names and forms that callers in the parts use: an id alone; an
    // id with one parameter pair; an id with event source and destination; an id with one pair,
    // source and destination; an id followed by pairs.
    public static void trackClick(String name) {
        reportEvent(name);
    }

    public static void track(String name) {
        reportEvent(name);
    }

    public static void trackSimpleEvent(String name) {
        reportEvent(name);
    }

    /**
     * The three-argument overloads from here on all go through trackEventWithValidation and its
     * debug checks.
     */
    public static void trackEvent(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void d(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void track(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void trackSimpleEvent(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void reportEvent(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void trackPageEvent(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    public static void trackClickEvent(String name, String participantId, String energy) {
        trackEventWithValidation(name, participantId, energy);
    }

    /**
     * Source and destination only, with no parameter pair.
     */
    public static void trackAction(String name, String eventSrc, String eventDest) {
        trackEventSourceDest(name, eventSrc, eventDest);
    }

    /**
     * The five-argument overloads from here on go straight to trackEventFull, so a pair passed
     * this way is never checked against validParamNames, even in debug mode.
     */
    public static void track(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackClickEvent(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void onEvent(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventDetail(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventWithExtras(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventExtra(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void statServiceLog(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackPageClick(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackPageEvent(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventWithExtra(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventWithParam(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventWithSource(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventCompat(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventImmediately(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventNormal(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEventWithId(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackItemEvent(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    public static void trackEvent(String name, String participantId, String energy, String eventSrc, String eventDest) {
        trackEventFull(name, participantId, energy, eventSrc, eventDest);
    }

    /**
     * The varargs forms below all keep the rule of an odd length of at least 5.
     */
    public static void trackEventVarargs(String... participant) {
        trackEventWithParams(participant);
    }

    public static void trackEventParams(String... participant) {
        trackEventWithParams(participant);
    }

    public static void trackEventPairs(String... participant) {
        trackEventWithParams(participant);
    }

    /**
     * Java picks a fixed-arity overload before a varargs one. A call with exactly five Strings
     * therefore resolves to the five-argument trackEventWithExtras, which reads them as id, pair,
     * source and destination, not to this method.
     */
    public static void trackEventWithExtras(String... participant) {
        trackEventWithParams(participant);
    }

    /**
     * Calls with 1, 3 or 5 Strings bind to the fixed-arity trackEvent overloads. This method is
     * reached only with other counts or an explicit array: 2, 4 and 6 are rejected as even, so 7
     * or more (odd) is the first count that passes.
     */
    public static void trackEvent(String... participant) {
        trackEventWithParams(participant);
    }
}
