// Stand-in for Tencent Mars xlog's Log facade: lines go to the installed LogImp (Xlog writes them
// to its log file) and, while the console is open or no LogImp is set, to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    /** Where log lines are written once a logger is set. */
    public interface LogImp {
        void write(int level, String tag, String msg);

        void flush(boolean isSync);

        void close();
    }

    private static volatile LogImp logImp;
    private static volatile boolean consoleOpen = true;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void appenderFlushSync(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.flush(isSync);
        }
    }

    public static void appenderFlush() {
        appenderFlushSync(false);
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.close();
        }
    }

    public static void v(String tag, String msg) { print(LEVEL_VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { print(LEVEL_DEBUG, tag, msg); }
    public static void i(String tag, String msg) { print(LEVEL_INFO, tag, msg); }
    public static void w(String tag, String msg) { print(LEVEL_WARNING, tag, msg); }
    public static void e(String tag, String msg) { print(LEVEL_ERROR, tag, msg); }
    public static void f(String tag, String msg) { print(LEVEL_FATAL, tag, msg); }

    public static void v(String tag, String format, Object... args) { print(LEVEL_VERBOSE, tag, format(format, args)); }
    public static void d(String tag, String format, Object... args) { print(LEVEL_DEBUG, tag, format(format, args)); }
    public static void i(String tag, String format, Object... args) { print(LEVEL_INFO, tag, format(format, args)); }
    public static void w(String tag, String format, Object... args) { print(LEVEL_WARNING, tag, format(format, args)); }
    public static void e(String tag, String format, Object... args) { print(LEVEL_ERROR, tag, format(format, args)); }
    public static void f(String tag, String format, Object... args) { print(LEVEL_FATAL, tag, format(format, args)); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_ERROR, tag, format(format, args) + "  " + android.util.Log.getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private static void print(int level, String tag, String msg) {
        if (msg == null) {
            msg = "";
        }
        LogImp imp = logImp;
        if (imp != null) {
            imp.write(level, tag, msg);
        }
        if (consoleOpen || imp == null) {
            int priority;
            switch (level) {
                case LEVEL_VERBOSE: priority = android.util.Log.VERBOSE; break;
                case LEVEL_DEBUG: priority = android.util.Log.DEBUG; break;
                case LEVEL_INFO: priority = android.util.Log.INFO; break;
                case LEVEL_WARNING: priority = android.util.Log.WARN; break;
                default: priority = android.util.Log.ERROR; break;
            }
            android.util.Log.println(priority, tag == null ? "" : tag, msg);
        }
    }
}
