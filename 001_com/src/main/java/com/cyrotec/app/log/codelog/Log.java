/*
 * Forwards log lines to the Mars xlog Log class, level by level. The two-argument methods pass tag
 * and content through unchanged. The three-argument Formatted methods prefix the content with the
 * module that AliLogUtil.resolveModule derives from the path, as [module]content. Every remaining
 * name except getStackTraceString is an alias for one of these twelve methods.
 */
package com.cyrotec.app.log.codelog;

import com.cyrotec.app.log.util.AliLogUtil;

public class Log {
    /**
     * Writes to xlog only, not to the code log entries that CodeLog sends.
     */
    public static void debug(String tag, String content) {
        com.tencent.mars.xlog.Log.d(tag, content);
    }

    public static void info(String tag, String content) {
        com.tencent.mars.xlog.Log.i(tag, content);
    }

    public static void warn(String tag, String content) {
        com.tencent.mars.xlog.Log.w(tag, content);
    }

    public static void error(String tag, String content) {
        com.tencent.mars.xlog.Log.e(tag, content);
    }

    public static void fatal(String tag, String content) {
        com.tencent.mars.xlog.Log.f(tag, content);
    }

    public static void verbose(String tag, String content) {
        com.tencent.mars.xlog.Log.v(tag, content);
    }

    /**
     * Passes a format string and arguments for xlog to fill into [%s]%s; e.g. content "start"
     * under module m gives "[m]start". resolveModule runs on every call, even if xlog then drops
     * the level.
     */
    public static void debugFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.d(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    public static void infoFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.i(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    public static void warnFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.w(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    public static void errorFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.e(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    public static void fatalFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.f(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    public static void verboseFormatted(String tag, String content, String path) {
        com.tencent.mars.xlog.Log.v(tag, "[%s]%s", AliLogUtil.resolveModule(path), content);
    }

    // The same levels under the short and other names the callers use.

    public static void d(String tag, String content) {
        // The two-argument short names log without a module prefix, while their three-argument
        // overloads below add it.
        debug(tag, content);
    }

    public static void i(String tag, String content) {
        info(tag, content);
    }

    public static void w(String tag, String content) {
        warn(tag, content);
    }

    public static void e(String tag, String content) {
        error(tag, content);
    }

    public static void v(String tag, String content) {
        verbose(tag, content);
    }

    /**
     * With a path, d, i, w, e and v switch to the formatted variants; there is no short f alias.
     */
    public static void d(String tag, String content, String path) {
        debugFormatted(tag, content, path);
    }

    public static void i(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    public static void w(String tag, String content, String path) {
        warnFormatted(tag, content, path);
    }

    public static void e(String tag, String content, String path) {
        errorFormatted(tag, content, path);
    }

    public static void v(String tag, String content, String path) {
        verboseFormatted(tag, content, path);
    }

    /**
     * These three-argument overloads of debug through verbose share names with the plain
     * two-argument methods above but always add the module prefix.
     */
    public static void debug(String tag, String content, String path) {
        debugFormatted(tag, content, path);
    }

    public static void info(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    public static void warn(String tag, String content, String path) {
        warnFormatted(tag, content, path);
    }

    public static void error(String tag, String content, String path) {
        errorFormatted(tag, content, path);
    }

    public static void fatal(String tag, String content, String path) {
        fatalFormatted(tag, content, path);
    }

    public static void verbose(String tag, String content, String path) {
        verboseFormatted(tag, content, path);
    }

    /**
     * The Detailed and Tagged names add nothing beyond their formatted targets.
     */
    public static void debugDetailed(String tag, String content, String path) {
        debugFormatted(tag, content, path);
    }

    public static void infoDetailed(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    public static void infoTagged(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    public static void verboseDetailed(String tag, String content, String path) {
        verboseFormatted(tag, content, path);
    }

    public static void errorDetailed(String tag, String content, String path) {
        errorFormatted(tag, content, path);
    }

    /**
     * logFormatted writes at info level, not at a level of its own.
     */
    public static void logFormatted(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    /**
     * print writes through xlog at info level with the module prefix, not to standard output.
     */
    public static void print(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }

    /**
     * report logs at error level through errorFormatted; it does not create a CodeLog entry.
     */
    public static void report(String tag, String content, String path) {
        errorFormatted(tag, content, path);
    }

    /**
     * Delegates to Android's Log.getStackTraceString, which turns the throwable and its causes
     * into one multi-line string, and gives an empty string for null.
     */
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * b writes at debug level and c at info level, both with the module prefix.
     */
    public static void b(String tag, String content, String path) {
        debugFormatted(tag, content, path);
    }

    public static void c(String tag, String content, String path) {
        infoFormatted(tag, content, path);
    }
}
