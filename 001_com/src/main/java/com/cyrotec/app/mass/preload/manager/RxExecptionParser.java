/*
 * Once installErrorHandler has run, errors from RxJava subscriptions that have no onError action
 * go to handleRxError. It searches the cause chain for the first throwable that passed through app
 * code and does nothing if none is found. An API response failure is only printed, and in debug
 * mode shown in a popup. Any other throwable is sent to Bugly or Umeng, traced and uploaded, and
 * in debug mode also shown in a popup whose button rethrows it.
 */
package com.cyrotec.app.mass.preload.manager;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.apm.UploadExceptionUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.view.CommonPopupView;
import com.cyrotec.app.util.ReflectUtil;

import rx.functions.Action1;
import rx.internal.util.InternalObservableUtils;

@NBSInstrumented
public class RxExecptionParser {
    public static void installErrorHandler() {
        // RxJava 1 uses this static Action1 as the error action for subscribe overloads given no
        // onError, so replacing it through reflection routes those errors here instead of
        // throwing.
        ReflectUtil.writeStaticField(InternalObservableUtils.class, "ERROR_NOT_IMPLEMENTED", (Action1<Throwable>) RxExecptionParser::handleRxError);
    }


    /**
     * Walks the cause chain and returns the first throwable with a stack frame from a
     * com.cyrotec.app class. Returns null when none has one, and then handleRxError reports
     * nothing.
     */
    @Nullable
    public static Throwable findAppException(Throwable e) {
        Throwable cause = e;
        StackTraceElement[] elements;
        while (cause != null) {
            elements = cause.getStackTrace();
            for (StackTraceElement element : elements) {
                if (element.getClassName().contains("com.cyrotec.app")) {
                    if (cause.getCause() != null) {
                        // a self-referencing cause makes getCause() return null, cutting off the chain
                        ReflectUtil.writeField(cause, "cause", cause);
                    }
                    return cause;
                }
            }
            cause = cause.getCause();
        }

        return null;
    }
    /**
     * The wrapper is built between the click instrumentation enter and exit calls and thrown after
     * exit. Tapping the button therefore throws on the main thread with exit already recorded.
     */
    private static void rethrowOnPopupClick(Throwable throwable, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        RxRuntimeException exception = new RxRuntimeException(throwable);
        NBSActionInstrumentation.onClickEventExit();
        throw exception;
    }

    /**
     * Shows the throwable's message on the current activity, with a single button that rethrows
     * it.
     */
    private static void showErrorPopup(Throwable throwable) {
        CommonPopupView.Popup_1.show(BaseYMTApp.getInstance().getCurrentActivity(), throwable.getMessage(), "知道了", v -> RxExecptionParser.rethrowOnPopupClick(throwable, v));
    }
    private static void rethrowOnDebugPopupClick(Throwable throwable, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        RxRuntimeException exception = new RxRuntimeException(throwable);
        NBSActionInstrumentation.onClickEventExit();
        throw exception;
    }

    /**
     * Same popup as showErrorPopup, used for reported exceptions in debug mode.
     */
    private static void showDebugErrorPopup(Throwable throwable) {
        CommonPopupView.Popup_1.show(BaseYMTApp.getInstance().getCurrentActivity(), throwable.getMessage(), "知道了", v -> RxExecptionParser.rethrowOnDebugPopupClick(throwable, v));
    }

    /**
     * Debug builds print the full original trace first, before the app-level cause is chosen.
     */
    private static void handleRxError(Throwable throwable) {
        if (BaseYMTApp.getInstance().isDebugMode()) {
            throwable.printStackTrace();
        }
        // currentThreadTimeMillis measures this thread's CPU time, not wall-clock time, so exec is
        // the CPU cost of findAppException.
        long uptimeMillis = SystemClock.currentThreadTimeMillis();
        Throwable appThrowable = RxExecptionParser.findAppException(throwable);
        if (appThrowable != null) {
            long exec = SystemClock.currentThreadTimeMillis() - uptimeMillis;
            // If the search took over 100 ms, the throwable is replaced by a wrapper whose message
            // is its toString plus " parser time: N". For example, a 150 ms search ends in "
            // parser time: 150". The wrapper is no longer a YmtResponseFailException, so it always
            // takes the reporting branch below.
            long parserMax = 100;//parser time 超过100ms 就报错
            if (exec > parserMax) {
                appThrowable = new RxExecptionParser.RxRuntimeException(appThrowable + " parser time: " + exec);
            }

            // Response failures are not sent to crash reporting; they are printed and, in debug
            // mode with a message, shown in a popup.
            if (appThrowable instanceof RxAPI.YmtResponseFailException) {
                appThrowable.printStackTrace();
                if (BaseYMTApp.getInstance().isDebugMode() && appThrowable.getMessage() != null) {
                    // The lambda needs an effectively final copy because appThrowable may have
                    // been reassigned above.
                    Throwable finalThrowable1 = appThrowable;
                    YmtPluginApp.getHanler().post(() -> showErrorPopup(finalThrowable1));
                }
            } else {
                // Exactly one crash service is used, depending on the APM setting; Umeng gets only
                // the message as custom info, not the throwable.
                if (APMUtil.getInstance().isUsingBugly()) {
                    CrashReport.postCatchedException(appThrowable);
                } else {
                    UMCrash.addCustomInfo("RxExecptionParser", appThrowable.getMessage());
                }
                Trace.warnTraceDetail("rx_catched_exception", appThrowable.getMessage(), "com/ymt360/app/mass/preload/manager/RxExecptionParser");
                UploadExceptionUtils.getInstance().reportException(appThrowable);
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    appThrowable.printStackTrace();
                    if (appThrowable.getMessage() != null) {
                        Throwable finalThrowable = appThrowable;
                        YmtPluginApp.getHanler().post(() -> showDebugErrorPopup(finalThrowable));
                    }
                    // Logs the thread CPU time from the start of parsing through reporting.
                    LogUtil.logDevOnly("exec exception use time: " + (SystemClock.currentThreadTimeMillis() - uptimeMillis));
                }
            }
        }
    }

    /**
     * Plain unchecked wrapper, used for the slow-parse message and for the exception thrown from
     * popup buttons.
     */
    public static class RxRuntimeException extends RuntimeException {
        public RxRuntimeException() {
        }

        public RxRuntimeException(String message) {
            super(message);
        }

        public RxRuntimeException(Throwable cause) {
            super(cause);
        }
    }

}
