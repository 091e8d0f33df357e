/*
 * Writes diagnostic text to the log through two channels: the xlog Log class, filtered by the
 * shared logLevel field, and android.util.Log, filtered by BaseYMTApp's debug flag. Every method
 * with its own body first offers its arguments to PatchProxy with the shared redirect field, and
 * returns, or returns the proxy's result, when the call is reported as supported. The tagged level
 * methods compare logLevel with a fixed rank per level. The dev methods print at verbose under
 * fixed tags, and the many short-named methods near the end only forward to one of these. It can
 * also read the app's versionName and write a string to a file under external storage.
 */
package com.cyrotec.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil {

    /**
     * Read by every proxied method; when PatchProxy reports a supported result, that method's own
     * logging does not run.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Shared threshold for the five tagged level methods: verbose passes only at 0, debug at 1 or
     * less, info at 2 or less, warn at 3 or less, error at 4 or less. Example: at 2, logInfo,
     * logWarn and logError print while logDebug and logVerbose are dropped; at 5 or higher none of
     * them print. The default of 0 lets all five through.
     */
    public static int logLevel = 0;

    /**
     * Not proxied; it overwrites the static field directly, so the new threshold applies to every
     * later call from any thread or caller.
     */
    public static void setLogLevel(int logLevel) {
        LogUtil.logLevel = logLevel;
    }

    public static void logDebug(String tag, String log) {
        if (PatchProxy.proxy(new Object[]{tag, log}, null, redirect, true, 3125, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Debug has rank 1, so it prints only while logLevel is 0 or 1.
        if (logLevel <= 1) {
            Log.d(tag, log);
        }
    }

    public static void logInfo(String tag, String log) {
        if (PatchProxy.proxy(new Object[]{tag, log}, null, redirect, true, 3126, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Info has rank 2, so it prints while logLevel is 2 or lower.
        if (logLevel <= 2) {
            Log.i(tag, log);
        }
    }

    public static void logWarn(String tag, String log) {
        if (PatchProxy.proxy(new Object[]{tag, log}, null, redirect, true, 3127, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (logLevel <= 3) {
            Log.w(tag, log);
        }
    }

    public static void logError(String tag, String log) {
        if (PatchProxy.proxy(new Object[]{tag, log}, null, redirect, true, 3128, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Error has the highest rank, 4, so it is the last of the five to be silenced as logLevel
        // rises.
        if (logLevel <= 4) {
            Log.e(tag, log);
        }
    }

    public static void logVerbose(String tag, String log) {
        if (PatchProxy.proxy(new Object[]{tag, log}, null, redirect, true, 3129, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Verbose has the lowest rank and prints only when logLevel is exactly 0 or negative.
        if (logLevel <= 0) {
            Log.v(tag, log);
        }
    }

    public static void logYmtInfo(String log) {
        if (PatchProxy.proxy(new Object[]{log}, null, redirect, true, 3130, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Ignores logLevel; only debug mode decides, and output goes through xlog Log.i under the
        // tag ymt_log.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            Log.i("ymt_log", log);
        }
    }


    /**
     * 调试模式下以开发者标签输出verbose日志
     *
     * @param info 日志内容
     */
    public static void logDevVerbose(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3131, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The dev methods use android.util.Log rather than the xlog Log and ignore logLevel, so
        // nothing prints outside debug mode.
        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_main", info);
        }
    }
    /**
     * 带版本号,调试模式下以开发者标签输出verbose日志
     *
     * @param info 日志内容
     */
    public static void logDevVerboseWithVersion(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3132, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            // getAppVersion runs a package lookup on each call and returns an empty string on
            // failure, which yields the bare tag dev_main_.
            android.util.Log.v("dev_main_"+getAppVersion(), info);
        }
    }

    /**
     * 作用：打印类名+log
     *
     * @param clz  类
     * @param info 日志内容
     */
    public static void logWithClassName(Class clz, String info) {
        if (PatchProxy.proxy(new Object[]{clz, info}, null, redirect, true, 3133, new Class[]{Class.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            // Class name and text are joined with no separator: LogUtil.class and "start" give
            // "LogUtilstart". clz must be non-null whenever debug mode is on.
            android.util.Log.v("dev_main", clz.getSimpleName() + info);
        }
    }

    /**
     * logDevTagA through logDevTagI share one body and differ only in their tag, dev_a through
     * dev_i, so each stream can be filtered on its own.
     */
    public static void logDevTagA(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3134, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_a", info);
        }
    }

    public static void logDevTagB(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3135, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_b", info);
        }
    }

    public static void logDevTagC(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3136, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_c", info);
        }
    }

    public static void logDevTagD(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3137, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_d", info);
        }
    }

    public static void logDevTagE(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3138, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_e", info);
        }
    }

    /**
     * 输出网络日志，内容为null时不输出
     *
     * @param info 日志内容
     */
    public static void logNet(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3139, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Not gated by debug mode or logLevel; only null is skipped, and an empty string is still
        // written through xlog Log.i.
        if (null != info) {
            Log.i("ymtNet", info);
        }

    }

    public static void logDevTagF(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3140, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_f", info);
        }
    }

    public static void logDevTagG(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3141, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_g", info);
        }
    }

    public static void logDevTagH(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3142, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_h", info);
        }
    }

    public static void logDevTagI(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, redirect, true, 3143, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            android.util.Log.v("dev_i", info);
        }
    }

    public static void writeToExternalFile (String fileName , String content) throws Exception {
        if (PatchProxy.proxy(new Object[]{fileName, content}, null, redirect, true, 3144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The name is resolved against the external storage root; the stream constructor sits
        // outside the try, so a failure to open propagates without the LocalLog call, and an
        // existing file is truncated.
        File  csvFile = new File(Environment.getExternalStorageDirectory(), fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(csvFile);
        try{
            // Uses the platform default charset. A write error is logged and rethrown, and an
            // error from close() also propagates.
            fileOutputStream.write(content.getBytes());
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            throw e;
        }finally {
            if (fileOutputStream != null) {
                fileOutputStream.close ();
            }
        }
    }

    public static String getAppVersion() {
        // When the proxy handles the call, its result is returned as the version string and no
        // package lookup happens.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3145, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String localVersion = "";
        try {
            Context ctx = BaseYMTApp.getAppContext();
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // Flag 0 asks for no extra package details; only versionName is read from the result.
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and the method still returns the initial empty string.
            LocalLog.log(e);
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 调试模式下打印映射关系，格式为 from->to
     * */
    public static void logMapping(String mappingFrom, String mappingTo){
        if (PatchProxy.proxy(new Object[]{mappingFrom, mappingTo}, null, redirect, true, 3146, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode() ) {
            // Joins with "->" and no spaces, e.g. ("a","b") gives "a->b", unlike the " -> " used
            // by logPairs.
            android.util.Log.v("dev_mapping", mappingFrom + "->" + mappingTo);
        }
    }

    /**
     * 多参数打印log，以" -> "分隔
     *
     * @param args 待打印的对象，偶数下标为" -> "前面的key，奇数下标为" -> "后面的value
     */
    public static void logPairs(Object... args) {
        if (PatchProxy.proxy(new Object[]{args}, null, redirect, true, 3147, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }

        // Example: ("a", 1, "b") builds "a -> 1\nb": an odd count leaves the last key without an
        // arrow or newline, and no arguments log an empty string. It always writes through xlog
        // Log.i, whatever the debug mode or logLevel.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i % 2 == 0) {
                sb.append(args[i]);
            } else {
                sb.append(" -> ").append(args[i]).append("\n");
            }
        }
        Log.i("dev_pairs", sb.toString());
    }

    public static void logDevTagJ(String mappingFrom, String mappingTo) {
        if (PatchProxy.proxy(new Object[]{mappingFrom, mappingTo}, null, redirect, true, 3148, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            // Same from->to format as logMapping, but under the tag dev_j.
            android.util.Log.v("dev_j", mappingFrom + "->" + mappingTo);
        }
    }

    // The same levels under the short and developer names the callers use.

    public static void d(String info) {
        // Each one-argument forwarder here ends in logDevVerbose, so e and w print at verbose
        // level under dev_main and only in debug mode; logLevel never applies to them.
        logDevVerbose(info);
    }

    public static void e(String info) {
        logDevVerbose(info);
    }

    public static void w(String info) {
        logDevVerbose(info);
    }

    public static void i(String info) {
        logDevVerbose(info);
    }

    public static void log(String info) {
        logDevVerbose(info);
    }

    public static void debug(String info) {
        logDevVerbose(info);
    }

    public static void trace(String info) {
        logDevVerbose(info);
    }

    public static void logTrace(String info) {
        logDevVerbose(info);
    }

    public static void devLog(String info) {
        logDevVerbose(info);
    }

    public static void wmx(String info) {
        logDevVerbose(info);
    }

    public static void ld(String info) {
        logDevVerbose(info);
    }

    public static void lixf(String info) {
        logDevVerbose(info);
    }

    public static void logWithVersion(String info) {
        // Forwards to logDevVerboseWithVersion, so the tag carries the app version.
        logDevVerboseWithVersion(info);
    }

    /**
     * The two-argument forms keep logLevel filtering: d and log go to logDebug, e to logError, w
     * and warn to logWarn, i and info to logInfo.
     */
    public static void d(String tag, String log) {
        logDebug(tag, log);
    }

    public static void e(String tag, String log) {
        logError(tag, log);
    }

    public static void w(String tag, String log) {
        logWarn(tag, log);
    }

    public static void i(String tag, String log) {
        logInfo(tag, log);
    }

    /**
     * Uses the debug rank, so it stops printing once logLevel is 2 or higher.
     */
    public static void log(String tag, String log) {
        logDebug(tag, log);
    }

    public static void info(String tag, String log) {
        logInfo(tag, log);
    }

    public static void warn(String tag, String log) {
        logWarn(tag, log);
    }

    public static void s(String info) {
        logDevVerbose(info);
    }

    public static void h(String info) {
        logDevVerbose(info);
    }

    public static void b(String info) {
        logDevVerbose(info);
    }

    /**
     * This one-argument overload ignores logLevel and depends only on debug mode, unlike
     * logDebug(tag, log).
     */
    public static void logDebug(String info) {
        logDevVerbose(info);
    }

    public static void logInfo(String info) {
        logDevVerbose(info);
    }

    /**
     * Writes to no file; like the forwarders above, it prints at verbose under dev_main in debug
     * mode.
     */
    public static void writeLog(String info) {
        logDevVerbose(info);
    }
}
