// Stand-in for the Aliyun short-video SDK (not served). Holds the log level and the registration call; no native engine is loaded.
package com.aliyun.svideosdk;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel {
        AlivcLogVerbose, AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError, AlivcLogFatal, AlivcLogClose
    }

    private static AlivcLogLevel logLevel = AlivcLogLevel.AlivcLogClose;

    public static void register(Context context) {
    }

    public static AlivcLogLevel getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
