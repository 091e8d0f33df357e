/*
 * Declares a logging sink with verbose to fatal levels; the lower three take one message, the
 * others varargs.
 */
package com.cyrotec.app.component;

public interface ILogger {
    void log(String tag, String content, Object... args);
    void verbose(String tag, String content);
    void debug(String tag, String content);
    void info(String tag, String content);
    void warn(String tag, Object... args);
    void error(String tag, Object... args);
    void wtf(String tag, Object... args);
    void fatal(String tag, Object... args);
}
