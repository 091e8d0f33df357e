package com.cyrotec.app.log.trace;

import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.util.AliLogUtil;

/**
 * Static entry points for code logs. The verbose and debug methods do nothing; info, warn and
 * error build a CodeLogBuilder and send it at that level.
 */
public class Trace {

    /**
     * @param message 描述
     */
    public static void verboseTrace(String message) {

    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     */
    public static void verboseTraceDetail(String module, String message) {

    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     */
    public static void debugTrace(String module, String message) {

    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     * @param detail  具体信息
     */
    public static void debugTraceDetail(String module, String message, String detail) {

    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     */
    public static void infoTrace(String module, String message) {
        // The two-argument form passes null as the message and the text as detail, so the text is
        // also what the module is resolved from.
        logWithLevelAndTag(LogLevel.INFO, module, null, message);
    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     * @param detail  具体信息
     */
    public static void infoTraceDetail(String module, String message, String detail) {
        // Detail is used twice: AliLogUtil.resolveModule reads it to pick the owner, and it is
        // also passed to setOwnerAndSend.
        logWithLevelAndTag(LogLevel.INFO, module, message, detail);
    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     */
    public static void warnTrace(String module, String message) {
        logWithLevelAndTag(LogLevel.WARN, module, null, message);
    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     * @param detail  具体信息
     */
    public static void warnTraceDetail(String module, String message, String detail) {
        logWithLevelAndTag(LogLevel.WARN, module, message, detail);
    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     */
    public static void errorTrace(String module, String message) {
        logWithLevelAndTag(LogLevel.ERROR, module, null, message);

    }

    /**
     * @param module  eg: 业务维度 ,设备维度
     * @param message 描述
     * @param detail  具体信息
     */
    public static void errorTraceDetail(String module, String message, String detail) {
        logWithLevelAndTag(LogLevel.ERROR, module, message, detail);
    }

    /**
     * @param message 描述
     */
    public static void infoTraceSimple(String message) {
        // The message becomes the event id and detail (null here) the body; the owner is this
        // class's fixed path.
        logWithLevel(LogLevel.INFO, message, null);
    }

    /**
     * @param message 描述
     * @param detail  具体信息
     */
    public static void infoTraceMessage(String message, String detail) {
        logWithLevel(LogLevel.INFO, message, detail);
    }

    /**
     * @param message 描述
     */
    public static void warnTraceSimple(String message) {
        logWithLevel(LogLevel.WARN, message, null);
    }

    /**
     * @param message 描述
     * @param detail  具体信息
     */
    public static void warnTraceMessage(String message, String detail) {
        logWithLevel(LogLevel.WARN, message, detail);
    }

    /**
     * @param message 描述
     */
    public static void errorTraceSimple(String message) {
        logWithLevel(LogLevel.ERROR, message, null);
    }


    /**
     * @param message 描述
     * @param detail  具体信息
     */
    public static void errorTraceMessage(String message, String detail) {
        logWithLevel(LogLevel.ERROR, message, detail);
    }

    /**
     * Tagless form: the message is the event id, detail the body, and the owner is always this
     * class's path, whoever called.
     */
    public static void logWithLevel(LogLevel level, String message, String detail) {
        new CodeLogBuilder(level).setEventId(message).setMessage(detail).setOwnerAndSend("com/ymt360/app/log/trace/Trace");
    }

    /**
     * The tag becomes the event id. A detail such as "com/cyrotec/app/pay/X" resolves to owner
     * "pay"; any other detail falls back to the current page's business, or "".
     */
    public static void logWithLevelAndTag(LogLevel level, String tag, String message, String detail) {
        new CodeLogBuilder(level).setEventId(tag).setMessage(message).setOwner(AliLogUtil.resolveModule(detail)).setOwnerAndSend(detail);
    }

    /**
     * Returns "Class.method.line" for the code that called into Trace.
     */
    private static String callerLocation() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        StackTraceElement caller;
        // Index 5 assumes a fixed number of frames between the stack capture and the real caller;
        // adding or removing a wrapper layer moves it. Shorter stacks use the last frame.
        if (traceElements.length > 5) {
            caller = traceElements[5];
        } else {
            caller = traceElements[traceElements.length - 1];
        }
        return caller.getClassName() + "." + caller.getMethodName() + "." + caller.getLineNumber();
    }

    // The same levels under the short and other names the callers use.

    public static void d(String module, String message, String detail) {
        debugTraceDetail(module, message, detail);
    }

    public static void debug(String module, String message, String detail) {
        debugTraceDetail(module, message, detail);
    }

    public static void info(String module, String message, String detail) {
        infoTraceDetail(module, message, detail);
    }

    public static void infoTaggedDetailed(String module, String message, String detail) {
        infoTraceDetail(module, message, detail);
    }

    public static void traceEvent(String module, String message, String detail) {
        infoTraceDetail(module, message, detail);
    }

    public static void logEvent(String module, String message, String detail) {
        infoTraceDetail(module, message, detail);
    }

    public static void w(String module, String message, String detail) {
        warnTraceDetail(module, message, detail);
    }

    public static void warn(String module, String message, String detail) {
        warnTraceDetail(module, message, detail);
    }

    public static void warnAt(String module, String message, String detail) {
        warnTraceDetail(module, message, detail);
    }

    public static void warnTaggedDetailed(String module, String message, String detail) {
        warnTraceDetail(module, message, detail);
    }

    public static void e(String module, String message, String detail) {
        errorTraceDetail(module, message, detail);
    }

    public static void error(String module, String message, String detail) {
        errorTraceDetail(module, message, detail);
    }

    public static void errorAt(String module, String message, String detail) {
        errorTraceDetail(module, message, detail);
    }

    public static void errorTaggedDetailed(String module, String message, String detail) {
        errorTraceDetail(module, message, detail);
    }

    public static void traceError(String module, String message, String detail) {
        errorTraceDetail(module, message, detail);
    }

    public static void d(String module, String message) {
        debugTrace(module, message);
    }

    public static void e(String module, String message) {
        errorTrace(module, message);
    }

    public static void warnAt(String module, String message) {
        warnTrace(module, message);
    }

    public static void warnTagged(String module, String message) {
        warnTrace(module, message);
    }

    public static void record(String module, String message) {
        infoTrace(module, message);
    }

    public static void logError(String module, String message) {
        errorTrace(module, message);
    }

    public static void log(String module, String message) {
        infoTrace(module, message);
    }

    public static void traceDetail(String module, String message) {
        infoTraceMessage(module, message);
    }

    public static void trace(String message) {
        verboseTrace(message);
    }

    public static void h(String module, String message, String detail) {
        error(module, message, detail);
    }

    public static void h(String module, String message) {
        e(module, message);
    }

    public static void c(String module, String message, String detail) {
        info(module, message, detail);
    }
}
