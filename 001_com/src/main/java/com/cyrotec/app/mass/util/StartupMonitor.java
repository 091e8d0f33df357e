/*
 * Records app startup events from the main process only, dropping null or empty event names. Each
 * event goes to the stat service, either sent at once or queued, or to the code log at a chosen
 * level. Every record carries the process id taken when the singleton is built, and the tag is
 * picked from the current ProcessInfoManager state on each call.
 */
package com.cyrotec.app.mass.util;

import android.text.TextUtils;

import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.Locale;

/**
 * 启动相关日志打印和记录管理器
 */
public class StartupMonitor {

    /**
     * Read once in the constructor, so every event from this process carries the same id, sent as
     * "related_id" or prefixed to log text.
     */
    private final int processId;
    // 日志等级
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_DEBUG = 4;

    private static final String TAG_APP_STARTUP = "app_startup_monitor";
    private static final String TAG_FIRST_APP_STARTUP = "fist_app_startup_monitor";
    private static final String TAG_FIRST_PLUGIN_APP_STARTUP = "fist_plugin_app_startup_monitor";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile StartupMonitor instance;

    private StartupMonitor() {
        processId = android.os.Process.myPid();
    }

    public static StartupMonitor getInstance() {
        if (instance == null) {
            synchronized (StartupMonitor.class) {
                // Checked again under the lock so two threads that both saw null still create only
                // one instance.
                if (instance == null) {
                    instance = new StartupMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 记录并立即发送
     *
     * @param event 事件名
     */
    public void recordEventImmediately(String event) {
        recordEventWithMode(true, event);
    }

    /**
     * 记录不做发送
     *
     * @param event 事件名
     */
    public void recordEvent(String event) {
        recordEventWithMode(false, event);
    }

    /**
     * Both paths send the same five strings: tag, "function", the event, "related_id" and the
     * process id.
     */
    public void recordEventWithMode(boolean isImmediate, String event) {
        if (!shouldRecord(event)) {
            return;
        }
        String TAG = getLogTag();
        if (isImmediate) {
            StatServiceUtil.trackEventImmediately(TAG, "function", event, "related_id", String.valueOf(processId));
        } else {
            StatServiceUtil.trackEvent(new String[]{TAG, "function", event, "related_id", String.valueOf(processId)});
        }
    }

    public void logEvent(int logLevel, String event) {
        if (!shouldRecord(event)) {
            return;
        }
        // A fixed locale keeps the digits plain, so pid 1234 and event "onCreate" give
        // "[1234]onCreate".
        printLog(logLevel, String.format(Locale.CHINA, "[%d]%s", processId, event));
    }

    private void printLog(int logLevel, String event) {
        String TAG = getLogTag();
        // A level outside 1 to 4 matches no case, so the message is dropped without output.
        switch (logLevel) {
            case LEVEL_INFO:
                CodeLog.info(TAG, event, "com/ymt360/app/mass/util/StartupMonitor");
                break;
            case LEVEL_WARN:
                CodeLog.warn(TAG, event, "com/ymt360/app/mass/util/StartupMonitor");
                break;
            case LEVEL_ERROR:
                CodeLog.error(TAG, event, "com/ymt360/app/mass/util/StartupMonitor");
                break;
            case LEVEL_DEBUG:
                CodeLog.debug(TAG, event, "com/ymt360/app/mass/util/StartupMonitor");
                break;
        }
    }

    private boolean isMainProcess() {
        return ProcessInfoManager.getInstance().isMainProcess();
    }

    private boolean shouldRecord(String event) {
        return isMainProcess() && !TextUtils.isEmpty(event);
    }

    /**
     * Chosen again on every call, so events from one launch can land under different tags.
     * A new version takes precedence over updated code.
     */
    private String getLogTag() {
        // A new version gives the first-startup tag even when the process is in the foreground.
        return ProcessInfoManager.getInstance().isNewVersion() ?
                TAG_FIRST_APP_STARTUP
                : ProcessInfoManager.getInstance().isProcessForeground() ?
                TAG_FIRST_PLUGIN_APP_STARTUP
                : TAG_APP_STARTUP;
    }
}
