package com.cyrotec.app.dynamicload;

/**
 * Gets the errors that the plugin Instrumentation catches; true means handled.
 */
public interface ICrashHandler {
    boolean handleException(Throwable e);
}
