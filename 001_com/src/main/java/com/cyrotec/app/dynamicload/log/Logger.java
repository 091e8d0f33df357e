/*
 * Declares five logging levels that an implementation must provide, verbose, d, i, w and e, and
 * maps every other method name onto one of them through default methods. log and debug go to d;
 * trace, logTime and logTiming go to verbose; info, logInfo and logEvent go to i; warn and
 * logWarning go to w; error, logError and reportError go to e.
 */
package com.cyrotec.app.dynamicload.log;

public interface Logger {
    public void verbose(String tag, String message);

    public void d(String tag, String message);

    public void i(String tag, String message);

    public void w(String tag, String message);

    public void e(String tag, String message);

    // The framework's classes call the same five levels under these names too.

    default void log(String tag, String message) {
        d(tag, message);
    }

    default void debug(String tag, String message) {
        d(tag, message);
    }

    /**
     * An implementation that drops verbose, as DefaultLogger does, also drops trace, logTime and
     * logTiming.
     */
    default void trace(String tag, String message) {
        verbose(tag, message);
    }

    default void logTime(String tag, String message) {
        verbose(tag, message);
    }

    default void logTiming(String tag, String message) {
        verbose(tag, message);
    }

    default void info(String tag, String message) {
        i(tag, message);
    }

    default void logInfo(String tag, String message) {
        i(tag, message);
    }

    default void logEvent(String tag, String message) {
        i(tag, message);
    }

    default void warn(String tag, String message) {
        w(tag, message);
    }

    default void logWarning(String tag, String message) {
        w(tag, message);
    }

    default void error(String tag, String message) {
        e(tag, message);
    }

    default void logError(String tag, String message) {
        e(tag, message);
    }

    default void reportError(String tag, String message) {
        e(tag, message);
    }
}
