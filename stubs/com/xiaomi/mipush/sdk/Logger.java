// Stand-in for the Xiaomi (MiPush) push SDK (not served by any registry): registration yields no id; a broadcast intent (see PushMessageReceiver) delivers messages to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
