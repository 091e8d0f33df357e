/*
 * Holds per-process launch and identity state behind IProcessInfoProvider as one lazily created
 * instance. The public fields startType, launchType, functionCode and extraInfo are written from
 * outside and by markHotStart, then read back through several getters with differing names.
 * getProcessState and getSource return launchType unless it is still "default", and then return
 * startType. startProcessMonitor compares the stored function code with the app's current one to
 * flag a new version, and refreshProcessInfo stores the current code, so a later run's check
 * matches. The last-open and daily-check times are kept in BaseAppPreferences, and the process
 * name is read from /proc/self/cmdline, with a platform fallback, and cached.
 */
package com.cyrotec.app.mass.manager;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ProcessInfoManager implements IProcessInfoProvider {
    private static volatile ProcessInfoManager instance;
    public static final String COLD_START = "cold_start";
    public static final String HOT_START = "hot_start";
    public static final String DEFAULT_TYPE = "default";

    public static final String PUSH = "push";
    public static final String SCHEME = "scheme";
    public static final String ALWAYS = "always";
    /**
     * Starts as cold start; markHotStart switches it to hot start.
     */
    public String startType = COLD_START;
    public String launchType = DEFAULT_TYPE;
    public String functionCode = "default";
    public String extraInfo = "";
    private boolean isCodeUpdated;
    /**
     * Null until isSandboxProcess first runs; after that it holds that answer for the rest of the
     * process.
     */
    private Boolean mainProcessCache;
    private String processNameCache;

    public static final String KEY_FUNCTION_CODE = "key_function_code";

    public static final String KEY_LAST_OPEN_TIME = "key_last_open_time";

    public static final String KEY_DAILY_CHECK_TIME = "key_daily_check_time";

    private String sessionId;

    private long startTime;
    private long lastOpenTime;
    private boolean isNewVersion;

    private ProcessInfoManager() {
    }

    public static ProcessInfoManager getInstance() {
        if (instance == null) {
            instance = new ProcessInfoManager();
        }
        return instance;
    }

    @Override
    public void startProcessMonitor() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so this value is a base
        // for measuring intervals, not a date.
        startTime = SystemClock.elapsedRealtime();

        // An empty stored code, as on a first run, differs from any non-empty current code and
        // therefore also counts as a new version.
        if (BaseAppPreferences.getInstance().getStringWithDefault(KEY_FUNCTION_CODE, "").equals(BaseYMTApp.getApp().getAppInfoProvider().getFCode())) {
            isNewVersion = false;
        } else {
            isNewVersion = true;
            TimeUtils.startCalculating();
        }
    }

    @Override
    public void stopProcessMonitor() {
        // Stores wall-clock milliseconds, which getProcessMemory reads back later.
        BaseAppPreferences.getInstance().putLong2(KEY_LAST_OPEN_TIME, System.currentTimeMillis());
    }

    @Override
    public void refreshProcessInfo() {
        setCodeUpdated(true);
        BaseAppPreferences.getInstance().putString3(KEY_FUNCTION_CODE, BaseYMTApp.getApp().getAppInfoProvider().getFCode());
    }

    @Override
    public String getProcessName() {
        // Returns the start type, cold or hot, not a name read from the system.
        return startType;
    }

    @Override
    public boolean isMainProcess() {
        // The process whose name is the package's (callers drop network, plugin and upload work elsewhere).
        return isSandboxProcess();
    }

    @Override
    public boolean isSandboxProcess() {
        if (mainProcessCache != null) return mainProcessCache;
        // Compares the package name with the process name, so a process name with any suffix after
        // the package name compares false.
        mainProcessCache = BaseYMTApp.getApp().getPackageName().equals(readProcessNameFromCmdline());
        return mainProcessCache;
    }

    @Override
    public long getProcessStartTime() {
        return startTime;
    }

    @Override
    public String getProcessState() {
        // Reads through getInstance instead of this; with the single instance, both refer to the
        // same object.
        if (DEFAULT_TYPE.equals(ProcessInfoManager.getInstance().launchType)) {
            return startType;
        } else {
            return launchType;
        }
    }

    @Override
    public String getProcessOwner() {
        // The name is cached only when it is non-empty, so an empty result is read again on the
        // next call.
        if (TextUtils.isEmpty(processNameCache)) {
            processNameCache = readProcessNameFromCmdline();
        }
        return processNameCache;
    }

    @Override
    public long getProcessMemory() {
        // Loaded from preferences lazily; a stored value of 0 or below, or no value at all, makes
        // every call read preferences again.
        if (lastOpenTime <= 0) {
            lastOpenTime = BaseAppPreferences.getInstance().getLongWithDefault(KEY_LAST_OPEN_TIME, 0);
        }
        return lastOpenTime;

    }

    @Override
    public String getProcessCommand() {
        return functionCode;
    }


    @Override
    public String getProcessPath() {
        return extraInfo;
    }

    @Override
    public boolean isProcessForeground() {
        // True after setCodeUpdated(true), which refreshProcessInfo calls.
        return isCodeUpdated;
    }

    public String readProcessNameFromCmdline() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int readCount = 0;
            int b;

            // The name ends at the first 0 byte; at most 256 bytes are read
            while ((b = fis.read()) > 0 && readCount < 256) {
                // Copies bytes until the first 0 byte or end of file (read returns -1), keeping at
                // most 256.
                buffer[readCount++] = (byte) b;
            }

            // When no bytes were read, for example from an empty file, control falls through to
            // getCurrentProcessName.
            if (readCount > 0) {
                return new String(buffer, 0, readCount, "UTF-8");
            }
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/mass/manager/ProcessInfoManager");
            t.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ProcessInfoManager");
                    e.printStackTrace();
                }
            }
        }
        // Fall back when cmdline gave no name
        return getCurrentProcessName();
    }

    public String getCurrentProcessName() {
        String processName = "";

        // API 28 and above provide the public Application.getProcessName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            try {
                // Older releases reach ActivityThread.currentProcessName through reflection; it is
                // static, hence invoke(null), and any failure leaves the empty string.
                Class<?> activityThread = Class.forName(
                        "android.app.ActivityThread",
                        false, Application.class.getClassLoader());
                Method getProcessName = activityThread
                        .getDeclaredMethod(
                                "currentProcessName");
                getProcessName.setAccessible(true);
                Object result = getProcessName.invoke(null);
                if (result instanceof String) {
                    processName = (String) result;
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/ProcessInfoManager");
                e.printStackTrace();
            }
            return processName;
        }
        return processName;
    }

    public void markHotStart() {
        // Also resets launchType and clears extraInfo, so getProcessState then reports hot start.
        getInstance().startType = HOT_START;
        getInstance().launchType = DEFAULT_TYPE;
        getInstance().extraInfo = "";
    }

    public void setCodeUpdated(boolean codeUpdated) {
        isCodeUpdated = codeUpdated;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    /**
     * One id for the whole life of this process; the log files of a run sit under it.
     */
    @Override
    public synchronized String getSessionId() {
        // Being synchronized makes concurrent first calls create only one UUID.
        if (sessionId == null) {
            sessionId = java.util.UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * How this launch came: the launch type, else the start type.
     */
    @Override
    public String getSource() {
        return getProcessState();
    }

    @Override
    public String getTopic() {
        return functionCode;
    }

    /**
     * The page the launch went to.
     */
    @Override
    public Object getObject() {
        return extraInfo;
    }

    @Override
    public String getStartMessage() {
        return extraInfo;
    }

    @Override
    public String getStartSource() {
        return launchType;
    }

    @Override
    public String getStartType() {
        return startType;
    }

    @Override
    public long getDailyCheckTime() {
        // Returns 0 when refreshDailyCheckTime has never run.
        return BaseAppPreferences.getInstance().getLongWithDefault(KEY_DAILY_CHECK_TIME, 0);
    }

    @Override
    public void refreshDailyCheckTime() {
        BaseAppPreferences.getInstance().putLong2(KEY_DAILY_CHECK_TIME, System.currentTimeMillis());
    }

    /**
     * Xiaomi's push channel serves MIUI devices.
     */
    @Override
    public boolean isXiaomiPushEnabled() {
        return com.cyrotec.app.util.OSUtil.getInstance().isMiui();
    }
}
