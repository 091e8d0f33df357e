/*
 * Sends analytics events to two sinks, MobclickAgent and YMTClickAgent, with a pair of calls that
 * carry the same event id and, when there are parameters, the same map. Simple ids go through
 * trackEvent. Keyed events are assembled into a HashMap by trackEventFull or trackEventVarargs. In
 * debug mode, trackEventValidated and trackEventVarargs check parameter names against
 * validParamNames and throw IllegalArgumentException on misuse. Methods that begin with
 * PatchProxy.proxy hand their arguments to patchRedirect first and return at once when the result
 * is isSupported. The remaining public methods are thin aliases that forward to these.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装友盟的工具类
 */
public class StatServiceUtil {
    /**
     * 参数名：功能名称
     */
    public static final String paramFunction = "function";
    /**
     * 参数名：所点击的选项名称
     */
    public static final String paramSelect = "select";
    /**
     * 参数名：当前界面的URL
     */
    public static final String paramUrl = "url";
    /**
     * 参数名：点击位置
     */
    public static final String paramPosition = "position";

    /**
     * 参数名：顾客id
     */
    public static final String paramCustomerId = "customer_id";

    /**
     * 参数名：供应id
     */
    public static final String paramSupplyId = "supply_id";

    /**
     * 参数名：id类型
     */
    public static final String paramIdType = "id_type";

    /**
     * 参数名：business类型
     */
    public static final String paramBusinessSource = "business_source";

    /**
     * 参数名：名片来源
     */
    public static final String paramUsercardSource = "usercard_source";

    /**
     * 参数名：数据来源
     */
    public static final String paramSource = "source";

    /**
     * Shared hook passed to every PatchProxy.proxy call in this class; a method body runs only
     * when that call's result is not isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Whitelist of the ten parameter-name constants above, filled once by the static block. Only
     * trackEventValidated and trackEventVarargs consult it, and only in debug mode, so outside
     * debug mode any name is accepted.
     */
    private static ArrayList<String> validParamNames = new ArrayList<String>();
    static {
        validParamNames.add(paramFunction);
        validParamNames.add(paramSelect);
        validParamNames.add(paramUrl);
        validParamNames.add(paramPosition);
        validParamNames.add(paramCustomerId);
        validParamNames.add(paramSupplyId);
        validParamNames.add(paramIdType);
        validParamNames.add(paramBusinessSource);
        validParamNames.add(paramUsercardSource);
        validParamNames.add(paramSource);
    }

    /**
     * 已废弃，空实现
     */
    @Deprecated
    public static void doNothing(String id) {

    }

    public static void trackEvent(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, patchRedirect, true, 3190, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        MobclickAgent.onEvent(BaseYMTApp.getAppContext(), id);
        YMTClickAgent.onEvent(id);
    }

    public static void trackSimpleEvent(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, patchRedirect, true, 3191, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        trackEvent(id);
    }

    @Deprecated
    public static void trackEventWithParam(String eventId, String key, String value) {
        trackEventFull(eventId, key, value, null, null);
    }

    @Deprecated
    public static void trackEventWithSrcDest(String eventId, String src, String dest) {
        trackEventFull(eventId, null, null, src, dest);
    }

    /**
     * 完全通用的方法，一个id，一个key, 一个value，一个src，一个dest
     */
    @Deprecated
    public static void trackEventFull(String eventId, String key1, String value1, String src, String dest) {
        // The map stays null until some parameter is present, and a null map selects the
        // parameterless onEvent calls at the end. key1 and value1 are kept only together, when
        // both are non-empty, while src and dest are each added on their own under event_src and
        // event_dest. Example: ("e", "k", "", "home", null) drops the k pair, builds
        // {event_src=home} and sends that map; ("e", null, null, null, null) sends e alone.
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(value1)) {
            map = new HashMap<>();
            map.put(key1, value1);
        }
        if (!TextUtils.isEmpty(src)){
            if(map == null){
                map = new HashMap<>();
            }
            map.put("event_src",src);
        }
        if (!TextUtils.isEmpty(dest)){
            if(map == null){
                map = new HashMap<>();
            }
            map.put("event_dest",dest);
        }
        if (null != map) {
            MobclickAgent.onEvent(BaseYMTApp.getAppContext(), eventId, map);
            YMTClickAgent.onEventWithParams(eventId, map);
        } else {
            MobclickAgent.onEvent(BaseYMTApp.getAppContext(), eventId);
            YMTClickAgent.onEvent(eventId);
        }
    }



    /**
     * 与上面方法一样
     */
    @Deprecated
    public static void trackEventFullAlias(String eventId, String key1, String value1, String src, String dest) {
        trackEventFull(eventId, key1, value1, src, dest);
    }

    /**
     * 调试模式下校验参数名与参数值后上报事件
     */
    public static void trackEventValidated(String id, String param, String value) {
        if (PatchProxy.proxy(new Object[]{id, param, value}, null, patchRedirect, true, 3192, new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // These checks run only in debug mode. Outside it, any combination is forwarded, and
        // trackEventFull then drops a name that has no value or a value that has no name.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            if (!TextUtils.isEmpty(param) && TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("参数名非空时，参数值也必须非空");
            }
            if (TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("参数值非空但参数名为空，请检查参数值是否遗漏");
            }
            if (!TextUtils.isEmpty(param) && !validParamNames.contains(param)) {
                throw new IllegalArgumentException(param + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名");
            }
        }
        trackEventFull(id, param, value, null, null);
    }

    /**
     * @param args 第一个为事件id，其后为成对的参数名与参数值
     */
    public static void trackEventVarargs(String... args) {
        if (PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, 3193, new Class[]{String[].class}, void.class).isSupported) {
            return;
        }
        // Only an odd length of at least 5 is sent, meaning the id plus two or more name/value
        // pairs. Lengths 0, 1 and 3 and every even length throw in debug mode and otherwise send
        // nothing; the debug messages point single-pair and no-pair events to
        // trackEventSingleParam.
        int length = args.length;
        if (length > 0) {
            if (length == 1) {
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, null, null)");
                }
            } else if (length == 3) {
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, paramName, paramValue)");
                }
            } else if (length % 2 == 0) {
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new IllegalArgumentException("参数名与参数值必须成对出现!");
                }
            } else {
                String id = args[0];
                HashMap<String, String> map = new HashMap<>();
                // With an odd length, i stays odd and i + 1 never passes length - 1, so args[i +
                // 1] is in bounds. Example: ("e", "function", "a", "url", "b") has length 5, runs
                // i = 1 and i = 3, and sends {function=a, url=b}; a repeated name keeps its last
                // value.
                for (int i = 1; i < args.length; i += 2) {
                    if (BaseYMTApp.getInstance().isDebugMode() && !validParamNames.contains(args[i])) {
                        throw new IllegalArgumentException(args[i] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
                    }
                    map.put(args[i], args[i + 1]);
                }
                MobclickAgent.onEvent(BaseYMTApp.getAppContext(), id, map);
                YMTClickAgent.onEventWithParams(id, map);
            }
        } else {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                throw new IllegalArgumentException("参数集不能为空!");
            }
        }
    }

    // The same events under the names that callers in the parts use.
    public static void trackEventV3(String id) {
        trackEvent(id);
    }

    public static void trackEventV4(String id) {
        trackEvent(id);
    }

    public static void trackPage(String id) {
        trackEvent(id);
    }

    /**
     * Unlike trackEventSingleParam, this overload reaches trackEventFull through
     * trackEventWithParam, so the name is never checked against validParamNames.
     */
    public static void trackEventV4(String eventId, String key, String value) {
        trackEventWithParam(eventId, key, value);
    }

    public static void trackEventSingleParam(String id, String param, String value) {
        trackEventValidated(id, param, value);
    }

    public static void trackEventV43WithSrcDest(String eventId, String src, String dest) {
        trackEventWithSrcDest(eventId, src, dest);
    }

    public static void trackEventV5(String eventId, String key1, String value1, String src, String dest) {
        trackEventFull(eventId, key1, value1, src, dest);
    }

    public static void trackEventMultiParams(String... args) {
        trackEventVarargs(args);
    }
}
