package com.cyrotec.app.sdk.media.ymtinternal.log;

/**
 * 媒体库日志：d/i/v/w/e 同时写本地与上报，localLog 只写本地，traceLog 只上报
 */
public interface ILogger {
    void d(String tag, String message);
    void e(String tag, String message);
    void i(String tag, String message);
    void localLogD(String tag, String message);
    void localLogE(String tag, String message);
    void localLogI(String tag, String message);
    void localLogV(String tag, String message);
    void localLogW(String tag, String message);
    void traceLogD(String tag, String message);
    void traceLogE(String tag, String message);
    void traceLogI(String tag, String message);
    void traceLogV(String tag, String message);
    void traceLogW(String tag, String message);
    void v(String tag, String message);
    void w(String tag, String message);
}
