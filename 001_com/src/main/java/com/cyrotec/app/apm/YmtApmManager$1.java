/*
 * Bugly crash callback: each crash is first forwarded to CrashLogServiceUtil under a label picked
 * from its crash type, then a map of extra fields is built holding the name of the page the app is
 * currently showing. Forwarding runs before the page lookup, so a failure in that lookup cannot
 * stop it.
 */
package com.cyrotec.app.apm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.stat.CrashLogServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class YmtApmManager$1 extends CrashReport.CrashHandleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    YmtApmManager$1() {
    }

    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                  String errorStack) {
        // Robust patch hook: when a loaded patch supports this method, its result is returned and
        // neither the forwarding nor the page lookup runs.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, changeQuickRedirect, false, 21, new Class[]{int.class, String.class, String.class, String.class}, Map.class);
        if (patch.isSupported){
            return (Map)patch.result;
        }

        // Only type codes 0, 2, 4 and 7 are forwarded; any other code falls into the empty default
        // but still gets the map below.
        switch (crashType) {
            case 0:
                CrashLogServiceUtil.reportCrash("crash_java", errorType, errorMessage, errorStack);
                break;
            case 2:
                CrashLogServiceUtil.reportCrash("crash_native", errorType, errorMessage, errorStack);
                break;
            case 4:
                CrashLogServiceUtil.reportCrash("anr", errorType, errorMessage, errorStack);
                break;
            case 7:
                CrashLogServiceUtil.reportCrash("exception_block", errorType, errorMessage, errorStack);
                break;
            default:
        }

        Map<String, String> map = new LinkedHashMap<String, String>();
        // Any Throwable from getApp() or getCurrentPageName() is logged and swallowed, so the
        // callback returns an empty map instead of throwing during crash handling.
        try {
            map.put("page_name", BaseYMTApp.getApp().getCurrentPageName());
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/apm/YmtApmManager$1");
            throwable.printStackTrace();
        }

        return map; // 返回的map将被上报
    }

}
