/*
 * Turns statistics events into log entries and hands them to the application logger. Each method
 * first offers its arguments to PatchProxy with the shared redirect field, and returns at once
 * when the proxy reports the call as supported; otherwise it runs its own body. logStat checks
 * that its extra arguments come as name/value pairs, builds a map from them and passes it to
 * sendLog. logStatValue and trackEvent pass a name, a message and a time to sendStatValue. Both
 * paths end in BaseYMTApp.getInstance().logger.pushLog, with an entry built by YMTLogFactory.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【log中使用信息】
 * stn：        埋点名称，为字符串；
 * st:          耗时,类型为long；
 * stt：        统计类型,为int；
 * 其它任意字符串：  按参数名、参数值成对传入，上传到log。目前只有page一个合法参数名。
 * <p/>
 * 【需要与后台同学确认的参数】
 * 参数名如需添加，请先与后端确认。
 */
public class AppStatServiceUtil {

    /**
     * Read by every method through PatchProxy.proxy; when that call reports a supported result,
     * the rest of the method body does not run.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * 【常量】
     */
    public static final String PAGE_TYPE = "page";

    /**
     * 【私有成员】
     */
    private static ArrayList<String> allowedParamNames = new ArrayList<>();


    /**
     * 静态创建默认的参数名
     */
    static {
        // The only name the debug-mode check in logStat accepts; a name must be added here before
        // callers can pass it in debug builds.
        allowedParamNames.add(PAGE_TYPE);
    }


    /*****
     * 使用正常消息通道记录日志
     * @param stn      埋点名称(统计名称)
     * @param st       耗时
     * @param stt      统计类型
     * @param pageName 参数名和参数值成对组成的数组,调试模式下不成对或参数名不合法会抛出异常
     ****/
    public static void logStat(String stn, long st, int stt, String... pageName) {
        if (PatchProxy.proxy(new Object[]{stn, new Long(st), new Integer(stt), pageName}, null, redirect, true, 3089, new Class[]{String.class, Long.TYPE, Integer.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: ("page") has length 1 and is odd, so debug mode throws and release mode returns
        // with nothing logged; ("page","home") has length 2 and goes on to the map.
        final int paramLength = pageName.length;
        if (paramLength > 0) {
            if (paramLength % 2 == 1) {//保证参数名和参数值成对出现
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    throw new IllegalArgumentException("参数名与参数值必须成对出现!");
                }
                return;
            }

            // Pairs are stored in order, so a repeated name keeps its last value:
            // ("page","a","page","b") gives {page=b}.
            HashMap<String, String> hashMap = new HashMap<>();
            for (int i = 0; i < pageName.length; ) {
                // Names are checked only in debug mode; in release any name, including one not in
                // allowedParamNames, goes into the map.
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    if (!allowedParamNames.contains(pageName[i])) {
                        throw new IllegalArgumentException(pageName[i] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
                    }
                }
                hashMap.put(pageName[i], pageName[i + 1]);
                // Steps over a whole name/value pair; the odd-length check above guarantees that i
                // + 1 is in range.
                i += 2;
            }
            sendLog(stn, hashMap, st, stt);
        } else {
            // With no extra arguments the factory receives a null map rather than an empty one.
            sendLog(stn, null, st, stt);
        }

    }

    /**
     * 直接使用stn记录日志
     */
    private static void sendLog(String stn, HashMap<String, String> hashMap, long st, int stt) {
        if (PatchProxy.proxy(new Object[]{stn, hashMap, new Long(st), new Integer(stt)}, null, redirect, true, 3090, new Class[]{String.class, HashMap.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseYMTApp.getInstance().logger.pushLog(YMTLogFactory.createAppStatLog(stn, hashMap, st, stt));
    }


    /*****
     * 使用正常消息通道记录日志
     * @param stn          埋点名称(统计名称)
     * @param statMessage  自定义消息内容
     * @param st           耗时
     ****/
    public static void logStatValue(String stn, String statMessage, long st) {
        if (PatchProxy.proxy(new Object[]{stn, statMessage, new Long(st)}, null, redirect, true, 3091, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sendStatValue(stn, statMessage, st);
    }

    /**
     * 通过消息通道发送日志，stn为空时不发送
     */
    private static void sendStatValue(String stn, String stv, long st) {
        if (PatchProxy.proxy(new Object[]{stn, stv, new Long(st)}, null, redirect, true, 3092, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty statistic name drops the call silently, before any log entry is built.
        if (TextUtils.isEmpty(stn)) {
            return;
        }
        // A null message is sent as an empty string, so createStatLog never receives null from
        // this path.
        if (stv == null) {
            stv = "";
        }
        BaseYMTApp.getInstance().logger.pushLog(YMTLogFactory.createStatLog(stn, stv, st));
    }

    /**
     * Forwards to logStatValue without change, so it follows the same empty-name and null-message
     * rules.
     */
    public static void trackEvent(String stn, String statMessage, long st) {
        logStatValue(stn, statMessage, st);
    }
}
