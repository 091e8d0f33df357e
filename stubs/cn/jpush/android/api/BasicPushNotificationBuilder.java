// Stand-in for the JPush (Jiguang) push SDK (not served by any registry): no registration happens; JPushMessageReceiver gets tag/alias results from a broadcast intent.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    public String developerArg0;

    public BasicPushNotificationBuilder(Context context) {
    }
}
