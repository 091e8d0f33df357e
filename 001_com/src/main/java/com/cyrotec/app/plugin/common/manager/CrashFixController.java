/*
 * Records crashes in a JSON file, classing each one as a startup or in-use crash by the crashing
 * thread's CPU time. Once installed as an uncaught-exception handler, the constructor captures the
 * constructing thread's existing handler for chaining. It also subscribes to the stored clear-data
 * version, copying it into the static cleard_version. On an uncaught exception the stack trace is
 * logged; outside debug builds the crash log file is read, a new CrashInfo appended and the whole
 * list rewritten, then the exception goes on to the captured handler. Request and response types
 * describe the crash upload, and selectCrashes decides which group of logged crashes to emit.
 */
package com.cyrotec.app.plugin.common.manager;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.persistence.StreamUtils;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.DataCleanManager;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CrashFixController implements Thread.UncaughtExceptionHandler {
    /**
     * Preference key storing the app version at which application data was last cleared.
     */
    public static final String CLEAR_DATA_VERSION = "clearDataVersion";
    private static final String[] excludedActivities = {"MainActivity"};
    public static final int ACTION_BACK_PLUGIN = 1;
    /**
     * Threshold in milliseconds of thread CPU time, not wall-clock time: below 10000 a crash
     * counts as a startup crash.
     */
    public static final int STARTUP_CRASH_TIME = 10000;
    final static File crashLogFile = new File(BaseAppConstants.YMT_DIRECTORY + "data","crash_log");
    private Thread.UncaughtExceptionHandler defaultHandler;
    public static final int ACTION_CLEAR_DATA = 2;
    public static final String STARTUP_CRASH = "startup_crash";
    /**
     * Holds whatever the preference subscription delivers; while still null,
     * clearDataIfVersionChanged sees a mismatch and clears the data.
     */
    public static String cleard_version;
    public static final String USING_CRASH = "using_crash";


    /**
     * One logged crash; duration holds the crashing thread's CPU time in ms when it was recorded.
     */
    static class CrashInfo implements Serializable {
        protected String type;
        protected long exception_time;
        protected long duration;

        protected String exception_message;
        protected String plugin;
        protected int fCode;

        public CrashInfo(String type, String plugin, String exception_message, long exception_time, long duration) {
            this.type = type;
            this.plugin = plugin;
            this.exception_message = exception_message;
            this.exception_time = exception_time;
            this.duration = duration;

            // A non-numeric or null code makes Integer.valueOf throw NumberFormatException, which
            // stores 0 instead of failing inside the crash path.
            try {
                fCode = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getFCode());
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/CrashFixController$CrashInfo");

                fCode = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the handler of the constructing thread, so it must be built on the thread whose
     * previous handler is to be chained.
     */
    public CrashFixController() {
        defaultHandler = Thread.currentThread().getUncaughtExceptionHandler();

        RxPrefrences.create(BaseYMTApp.getApp()).getString(CLEAR_DATA_VERSION).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                setClearDataVersion(s);
            }
        });
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; when listFiles returns
     * null the children are skipped and only the delete is attempted.
     */
    private static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory() && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * E.g. stored "5.1" and running "5.2": data is cleaned and "5.2" written with commit(), which
     * saves synchronously; a failed version lookup compares "" instead.
     */
    private static void clearDataIfVersionChanged() {
        if (!getAppVersion().equals(cleard_version)) {
            DataCleanManager.cleanApplicationData(BaseYMTApp.getApp());
            RxPrefrences.create(BaseYMTApp.getApp()).sharedPreferences().edit().putString(CLEAR_DATA_VERSION, getAppVersion()).commit();
        }
    }
    /**
     * Catches Throwable so a missing app info yields "" rather than a second exception.
     */
    private static String getAppVersion() {
        try {
            return BaseYMTApp.getApp().getAppInfo().getVersionName();
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/manager/CrashFixController");

            return "";
        }
    }

    /**
     * Server reply attached to a crash upload; url may be null.
     */
    static class Action implements Serializable {
        @Nullable
        protected String url;
        protected int type;
    }

    public static class UploadCrashResponse extends YmtResponse {
        @Nullable
        Action action;
    }

    /**
     * Posted to sys/android_crash with the app id read when the request is constructed.
     */
    @Post("sys/android_crash")
    public static class UploadCrashRequest extends YmtRequest<UploadCrashResponse> {
        List<CrashInfo> info;
        int app_id = BaseYMTApp.getApp().getAppConfig().getAppId();
        public UploadCrashRequest(List<CrashInfo> info) {
            this.info = info;
        }


    }

    /**
     * Types other than STARTUP_CRASH count as in-use. With 1 startup and 3 in-use crashes the file
     * keeps the 1 and the 3 are emitted; with 3 startup and 1 in-use the file keeps the 1 and the
     * 3 are emitted; with fewer than two of each nothing is emitted and the file is untouched.
     */
    private static Observable<? extends List<CrashInfo>> selectCrashes(List<CrashInfo> list) {
        List<CrashInfo> startupCrashes = new ArrayList<>();
        List<CrashInfo> usingCrashes = new ArrayList<>();
        for (CrashInfo crashInfo : list) {
            if (STARTUP_CRASH.equals(crashInfo.type)) {
                startupCrashes.add(crashInfo);
            } else {
                usingCrashes.add(crashInfo);
            }
        }
        if (usingCrashes.size() >= 2) {
            writeCrashLog(startupCrashes);
            return Observable.just(usingCrashes);
        } else if (startupCrashes.size() >= 2) {
            writeCrashLog(usingCrashes);
            return Observable.just(startupCrashes);
        } else {
            return Observable.empty();
        }
    }

    /**
     * A missing file, as on the first crash, yields an empty list so the record methods can append
     * to it.
     */
    @SuppressLocalLog
    private static List<CrashInfo> readCrashLog() {
        try {
            return JsonHelper.toList(StreamUtils.readString(new FileInputStream(crashLogFile)), CrashInfo[].class);
        } catch (FileNotFoundException e) {
            return new ArrayList<>();
        }
    }

    private static String currentPackageName() {
        return BaseYMTApp.getApp().getPackageName();
    }

    private static void setClearDataVersion(String clearDataVersion) {
        cleard_version = clearDataVersion;
    }

    /**
     * Read, append, rewrite: the whole log is reloaded and written back for each recorded crash.
     */
    static void recordStartupCrash(Throwable exception) {
        List<CrashInfo> crashLog = readCrashLog();
        long currentTimeMillis = System.currentTimeMillis();
        crashLog.add(new CrashInfo(STARTUP_CRASH, currentPackageName(), exception.getMessage(), currentTimeMillis, SystemClock.currentThreadTimeMillis()));
        for (CrashInfo crashInfo : crashLog) {
            STARTUP_CRASH.equals(crashInfo.type);
        }
        writeCrashLog(crashLog);
    }

    private static void recordUsingCrash(Throwable exception) {
        List<CrashInfo> crashLog = readCrashLog();
        long currentTimeMillis = System.currentTimeMillis();
        crashLog.add(new CrashInfo(USING_CRASH, currentPackageName(), exception.getMessage(), currentTimeMillis, SystemClock.currentThreadTimeMillis()));
        writeCrashLog(crashLog);
    }

    /**
     * FileOutputStream truncates, so the file holds exactly this list; failures are logged and
     * swallowed so recording cannot throw out of the crash handler.
     */
    private static void writeCrashLog(List<CrashInfo> list) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(crashLogFile);
            fileOutputStream.write(JsonHelper.toJson(list).getBytes());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CrashFixController");

            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CrashFixController");

                    e.printStackTrace();
                }
            }
        }
    }

    // 线程运行时间较短时视为启动崩溃
    public static void onCrash(Throwable exception) {
        // Measures the calling thread's CPU time: e.g. 3000 ms records a startup crash, 12000 ms
        // an in-use one.
        if (SystemClock.currentThreadTimeMillis() < STARTUP_CRASH_TIME) {
            recordStartupCrash(exception);
        } else {
            recordUsingCrash(exception);
        }
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable exception) {
        // The stack trace is logged in every build, before anything else is recorded.
        com.cyrotec.app.log.codelog.Log.errorFormatted("crash", Log.getStackTraceString(exception), "com/ymt360/app/plugin/common/manager/CrashFixController");

        // Debug builds only log; the crash file is written only in other builds.
        if (!YmtPluginApp.DEBUG()) {
            onCrash(exception);
        }
        // The exception is passed on only when a handler was captured at construction.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, exception);

        }
    }
}
