/*
 * reportLeak forwards a memory leak report in two ways. It posts the leak title to the main thread
 * as a "leak" stat event. It also builds a LeakException carrying the leak's stack trace. When
 * APMUtil reports Bugly in use, the exception goes to Bugly; otherwise only its message is added
 * to UMCrash as custom info.
 */
package com.cyrotec.app.mass.service;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.squareup.leakcanary.DisplayLeakService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.stat.AppStatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LeakUploadService extends DisplayLeakService {

    protected void reportLeak(final String leakTitle, StackTraceElement[] stackTrace, final String orderInfo) {

        // Without a stack trace nothing is reported, neither the stat event nor the crash report.
        if (stackTrace == null) {
            return;
        }

        Throwable throwable = new LeakException(leakTitle);

        // If posting throws, the failure is only logged, and the crash reporting below still runs.
        try {
            BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    AppStatServiceUtil.reportEvent("leak", leakTitle, 0L);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/service/LeakUploadService");
            e.printStackTrace();
        }

        // Replaces the trace captured at construction, so the report shows the leak's stack
        // instead of this method's.
        throwable.setStackTrace(stackTrace);

        if (APMUtil.getInstance().isUsingBugly()) {
            CrashReport.postCatchedException(throwable);
        } else {
            UMCrash.addCustomInfo("leakup", throwable.getMessage());
        }
    }

    /**
     * 内存泄露
     */
    public static class LeakException extends Exception {

        public LeakException() {
            super();
        }

        public LeakException(String message) {
            super(message);
        }

        public LeakException(String message, Throwable cause) {
            super(message, cause);
        }

        public LeakException(Throwable cause) {
            super(cause);
        }
    }
}
