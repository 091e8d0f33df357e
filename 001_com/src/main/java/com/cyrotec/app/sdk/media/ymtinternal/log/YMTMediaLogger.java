/*
 * Gives the media modules one shared logger whose methods each build a fresh LoggerBuilder with a
 * fixed level and a fixed mix of destinations. The one-letter methods send to both the local
 * codelog sink and trace reporting, the localLog methods only to the local sink, and the traceLog
 * methods only to trace reporting. Every path also writes to android.util.Log when the message is
 * non-null. The single instance is created and held by the nested enum.
 */
package com.cyrotec.app.sdk.media.ymtinternal.log;

/**
 * 多媒体相关模块日志
 */
public class YMTMediaLogger implements ILogger {

    /**
     * Returns the object held by the enum constant, which is built once when the enum class is
     * initialized.
     */
    public static YMTMediaLogger getInstance(){
        return YMTMediaLoggerEnum.INSTANCE.getInstance();
    }

    @Override
    public void d(String tag, String message) {
        // Trace is set, so a null message passes the builder's checks and only a null tag throws.
        LoggerBuilder.newBuilder()
                .setLoggerLevel(1)
                .setLocal(true)
                .setTrace(true)
                .setTag(tag)
                .setMessage(message)
                .log();
    }

    @Override
    public void e(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(4)
                .setTag(tag)
                .setLocal(true)
                .setTrace(true)
                .setMessage(message)
                .log();

    }

    @Override
    public void i(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(2)
                .setLocal(true)
                .setTrace(true)
                .setTag(tag)
                .setMessage(message)
                .log();

    }

    @Override
    public void localLogD(String tag, String message) {
        // Trace is off here, so a null message makes log() throw, just as a null tag does.
        LoggerBuilder.newBuilder()
                .setLoggerLevel(1)
                .setTag(tag)
                .setMessage(message)
                .setLocal(true)
                .log();
    }

    @Override
    public void localLogE(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(4)
                .setTag(tag)
                .setMessage(message)
                .setLocal(true)
                .log();
    }

    @Override
    public void localLogI(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(2)
                .setTag(tag)
                .setMessage(message)
                .setLocal(true)
                .log();

    }

    @Override
    public void localLogV(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(0)
                .setTag(tag)
                .setMessage(message)
                .setLocal(true)
                .log();

    }

    @Override
    public void localLogW(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(3)
                .setTag(tag)
                .setMessage(message)
                .setLocal(true)
                .log();
    }

    @Override
    public void traceLogD(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(1)
                .setTag(tag)
                .setMessage(message)
                .setTrace(true)
                .log();

    }

    @Override
    public void traceLogE(String tag, String message) {
        // Before the error report, the same text is logged at debug level to every sink under the
        // fixed tag traceLogE, with the caller's tag as a prefix: for tag A and message B it logs
        // A:B. A null tag passes this step because concatenation turns it into the text null, and
        // it then throws in the builder below.
        getInstance().d("traceLogE",tag+":"+message);
        LoggerBuilder.newBuilder()
                .setLoggerLevel(4)
                .setTag(tag)
                .setMessage(message)
                .setTrace(true)
                .log();

    }

    @Override
    public void traceLogI(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(2)
                .setTag(tag)
                .setMessage(message)
                .setTrace(true)
                .log();

    }

    @Override
    public void traceLogV(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(0)
                .setTag(tag)
                .setMessage(message)
                .setTrace(true)
                .log();

    }

    @Override
    public void traceLogW(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(3)
                .setTag(tag)
                .setMessage(message)
                .setTrace(true)
                .log();
    }

    /**
     * Level 0 is verbose; like d, it goes to both the local sink and trace reporting.
     */
    @Override
    public void v(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(0)
                .setLocal(true)
                .setTrace(true)
                .setTag(tag)
                .setMessage(message)
                .log();
    }

    @Override
    public void w(String tag, String message) {
        LoggerBuilder.newBuilder()
                .setLoggerLevel(3)
                .setTag(tag)
                .setLocal(true)
                .setTrace(true)
                .setMessage(message)
                .log();
    }

    /**
     * Private, so the enum below is the only place an instance is created.
     */
    private YMTMediaLogger() {
    }

    /**
     * The constant's constructor runs once, so getInstance() returns the same logger on every
     * call.
     */
    public enum YMTMediaLoggerEnum {
        INSTANCE;
        private final YMTMediaLogger mLogger;

        YMTMediaLoggerEnum() {
            mLogger = new YMTMediaLogger();
        }

        public YMTMediaLogger getInstance() {
            return mLogger;
        }
    }
}
