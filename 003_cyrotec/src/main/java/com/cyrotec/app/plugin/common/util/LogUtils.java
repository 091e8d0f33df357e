/*
 * Routes log calls at six levels either to a CustomLogger set by the caller or, when none is set,
 * to android.util.Log. Each logX method first checks its level flag. It then builds a tag from the
 * stack element that OtherUtils.getCallerStackTraceElement returns, formatted by formatLocation
 * with the optional tagPrefix. With the flag off, no stack lookup is made. All state is public
 * static, so any code can swap the logger or switch levels on and off.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The verbose, debug and info flags are read once, when the class loads. BaseYMTApp.getInstance()
 * must therefore be ready before the first LogUtils call. All flags are public and can be changed
 * at runtime.
 */
public class LogUtils {

	/**
	 * When non-null, every enabled call goes here instead of android.util.Log, with the same tag
	 * and arguments; setting it back to null restores Log.
	 */
	public static CustomLogger customLogger;
	public static String tagPrefix = "";
	/**
	 * verbose、debug、info 级别的日志只在调试模式下开启
	 */
	public static boolean verboseEnabled = BaseYMTApp.getInstance().isDebugMode();
	public static boolean debugEnabled = BaseYMTApp.getInstance().isDebugMode();
	public static boolean infoEnabled = BaseYMTApp.getInstance().isDebugMode();
	/**
	 * Warn, error and wtf start enabled whatever the debug mode.
	 */
	public static boolean warnEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean wtfEnabled = true;

	/**
	 * Mirrors the android.util.Log overloads that LogUtils forwards to, so an implementation has
	 * to provide every one of them.
	 */
	public static interface CustomLogger {
		public void d(String tag, String content);

		public void d(String tag, String content, Throwable tr);

		public void e(String tag, String content);

		public void e(String tag, String content, Throwable tr);

		public void i(String tag, String content);

		public void i(String tag, String content, Throwable tr);

		public void v(String tag, String content);

		public void v(String tag, String content, Throwable tr);

		public void w(String tag, String content);

		public void w(String tag, String content, Throwable tr);

		public void w(String tag, Throwable tr);

		public void wtf(String tag, String content);

		public void wtf(String tag, String content, Throwable tr);

		public void wtf(String tag, Throwable tr);
	}

	private LogUtils() {
	}

	public static String formatLocation(StackTraceElement stackTraceElement) {
		String className = stackTraceElement.getClassName();
		String result = String.format("%s.%s(L:%d)",
				className.substring(className.lastIndexOf(".") + 1),
				stackTraceElement.getMethodName(),
				stackTraceElement.getLineNumber());
		if (!TextUtils.isEmpty(tagPrefix))
			result = tagPrefix + ":" + result;
		return result;
	}

	/**
	 * The other logX methods follow the same pattern at their own level: check the flag, build the
	 * tag, then dispatch.
	 */
	public static void logDebug(String message) {
		if (debugEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.d(tag, message);
			else
				Log.d(tag, message);
		}
	}

	public static void logDebug(String message, Throwable e) {
		if (debugEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.d(tag, message, e);
			else
				Log.d(tag, message, e);
		}
	}

	public static void logError(String message) {
		if (errorEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.e(tag, message);
			else
				Log.e(tag, message);
		}
	}

	public static void logError(String message, Throwable e) {
		if (errorEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.e(tag, message, e);
			else
				Log.e(tag, message, e);
		}
	}

	public static void logInfo(String message) {
		if (infoEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.i(tag, message);
			else
				Log.i(tag, message);
		}
	}

	public static void logInfo(String message, Throwable e) {
		if (infoEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.i(tag, message, e);
			else
				Log.i(tag, message, e);
		}
	}

	public static void logVerbose(String message) {
		if (verboseEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.v(tag, message);
			else
				Log.v(tag, message);
		}
	}

	public static void logVerbose(String message, Throwable e) {
		if (verboseEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.v(tag, message, e);
			else
				Log.v(tag, message, e);
		}
	}

	public static void logWarn(String message) {
		if (warnEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.w(tag, message);
			else
				Log.w(tag, message);
		}
	}

	public static void logWarn(String message, Throwable e) {
		if (warnEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.w(tag, message, e);
			else
				Log.w(tag, message, e);
		}
	}

	/**
	 * Logs the throwable with no message, matching the tag-plus-Throwable overloads that Log
	 * offers only for w and wtf.
	 */
	public static void logWarn(Throwable e) {
		if (warnEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.w(tag, e);
			else
				Log.w(tag, e);
		}
	}

	public static void logWtf(String message) {
		if (wtfEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.wtf(tag, message);
			else
				Log.wtf(tag, message);
		}
	}

	public static void logWtf(String message, Throwable e) {
		if (wtfEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.wtf(tag, message, e);
			else
				Log.wtf(tag, message, e);
		}
	}

	public static void logWtf(Throwable e) {
		if (wtfEnabled) {
			String tag = formatLocation(OtherUtils.getCallerStackTraceElement());
			if (customLogger != null)
				customLogger.wtf(tag, e);
			else
				Log.wtf(tag, e);
		}
	}

}
