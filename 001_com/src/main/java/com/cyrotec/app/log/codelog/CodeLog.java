/*
 * Builds and sends one code log entry at a fixed level per call. Each method creates a
 * CodeLogBuilder, which collects device, app and process fields when it is constructed, then sets
 * the event id and message, resolves the owner and submits through setOwnerAndSend. The
 * short-named methods at the end only forward to the four level methods.
 */
package com.cyrotec.app.log.codelog;

import com.cyrotec.app.log.ali.LogLevel;

public class CodeLog {

    public static void reportError(String event, String message, String source) {
        new CodeLogBuilder(LogLevel.ERROR)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend(source);
    }

    public static void reportInfo(String event, String message, String source) {
        new CodeLogBuilder(LogLevel.INFO)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend(source);
    }

    public static void reportWarn(String event, String message, String source) {
        new CodeLogBuilder(LogLevel.WARN)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend(source);
    }

    public static void reportFatal(String event, String message, String source) {
        new CodeLogBuilder(LogLevel.FATAL)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend(source);
    }

    /**
     * Reports only Exception instances, at WARN level, with event id "throwable", the simple class
     * name as type, the message as brief and the full stack; an Error such as OutOfMemoryError is
     * dropped with no report.
     */
    public static void reportException(Throwable throwable, String owner) {
        if (throwable instanceof Exception) {
            Exception exp = (Exception) throwable;
            new CodeLogBuilder(LogLevel.WARN)
                    .setEventId("throwable")
                    .setType(exp.getClass().getSimpleName())
                    .setBrief(exp.getMessage())
                    .setStack(android.util.Log.getStackTraceString(exp))
                    .setOwnerAndSend(owner);
        }
    }

    /**
     * The Code variants take no source and always pass the same fixed owner path, so every such
     * entry resolves to one owner whatever the caller.
     */
    public static void reportInfoCode(String event, String message) {
        new CodeLogBuilder(LogLevel.INFO)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend("com/ymt360/app/log/codelog/CodeLog");
    }

    public static void reportWarnCode(String event, String message) {
        new CodeLogBuilder(LogLevel.WARN)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend("com/ymt360/app/log/codelog/CodeLog");
    }

    public static void reportFatalCode(String event, String message) {
        new CodeLogBuilder(LogLevel.FATAL)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend("com/ymt360/app/log/codelog/CodeLog");
    }

    public static void reportErrorCode(String event, String message) {
        new CodeLogBuilder(LogLevel.ERROR)
                .setEventId(event)
                .setMessage(message)
                .setOwnerAndSend("com/ymt360/app/log/codelog/CodeLog");
    }


    // The same reports under the short names the callers use.

    public static void d(String event, String message, String source) {
        // Both d and debug report at INFO level through reportInfo, not at a level of their own.
        reportInfo(event, message, source);
    }

    public static void debug(String event, String message, String source) {
        reportInfo(event, message, source);
    }

    public static void info(String event, String message, String source) {
        reportInfo(event, message, source);
    }

    public static void warn(String event, String message, String source) {
        reportWarn(event, message, source);
    }

    /**
     * warnTagged and errorTagged behave exactly like warn and error; the source argument becomes
     * the owner, not a separate tag field.
     */
    public static void warnTagged(String event, String message, String source) {
        reportWarn(event, message, source);
    }

    public static void error(String event, String message, String source) {
        reportError(event, message, source);
    }

    public static void errorTagged(String event, String message, String source) {
        reportError(event, message, source);
    }
}
