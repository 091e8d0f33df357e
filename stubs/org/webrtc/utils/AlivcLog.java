// Stand-in for the Alibaba RTC engine's log (org.webrtc.utils.AlivcLog): writes to logcat.
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
