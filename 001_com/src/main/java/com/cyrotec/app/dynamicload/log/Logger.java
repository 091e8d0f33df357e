package com.cyrotec.app.dynamicload.log;

/**
 * Log sink for the plugin framework. Implementations may ignore any level.
 */
public interface Logger {
    public void verbose(String tag, String message);

    public void d(String tag, String message);

    public void i(String tag, String message);

    public void w(String tag, String message);

    public void e(String tag, String message);
}
