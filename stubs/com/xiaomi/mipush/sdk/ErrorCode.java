// Stand-in for the Xiaomi (MiPush) push SDK (not served by any registry): registration yields no id; a broadcast intent (see PushMessageReceiver) delivers messages to the app's receiver.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;
    public static final long ERROR_INVALID_PAYLOAD = 70000002L;
}
