/*
 * Builds an event reporter for SDK usage, or returns null when reporting is disabled, no context
 * is given, or logging is switched off. The first reporter built in the process also calls c() and
 * schedules b() on a background executor. Later calls return new reporters without that step.
 */
package com.aliyun.common.report;

import android.content.Context;

import com.aliyun.svideosdk.AlivcSdkCore;
import com.aliyun.svideosdk.conan.AlivcConan;
import com.aliyun.svideosdk.conan.a_2;
import com.aliyun.svideosdk.conan.event.AlivcEventReporter;
import com.aliyun.svideosdk.conan.event.b_2;
import com.didiglobal.booster.instrument.ShadowExecutors;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 上报sdk信息
 */
public class ConanReporter {
    private static boolean sDisabled = false;
    private static boolean sStarted = false;

    public static AlivcEventReporter createReporter(Context context) {
        if (sDisabled) {
            return null;
        }

        if (context == null) {
            return null;
        }

        // Not report if set AlivcLogClose for log.
        if (AlivcSdkCore.AlivcLogLevel.AlivcLogClose == AlivcSdkCore.getLogLevel()) {
            return null;
        }
        AlivcConan.a(context);
        b_2 config = new b_2();

        // labelRes is 0 when the app label is not a string resource, so the name falls back to
        // unknown.
        String appName = context.getApplicationInfo().labelRes != 0 ? context.getString(context.getApplicationInfo().labelRes) : "unknown";
        config.a(appName);

        config.a(a_2.AlivcConanBusinessSvideo);
        config.a(false);
        AlivcEventReporter reporter = new AlivcEventReporter(config);
        reporter.b("7.10.0");
        reporter.a(" + 0 +  + 0");

        // This flag is static, so the start step below runs only for the first reporter that
        // reaches here in the process.
        if (!sStarted) {
            sStarted = true;

            reporter.c();

            ShadowExecutors.l("\u200bcom.aliyun.common.b.b.g").submit(new Runnable() {
                // This field and the preRunMethod and sufRunMethod calls bracket the task body for
                // the runnable instrumentation library.
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (null != reporter) {
                        reporter.b();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }

            });
        }

        return reporter;
    }
}
