/*
 * Receives callbacks from the Huawei HMS push SDK. A new token is rebroadcast inside the app as a
 * push_set_token intent. A notification open or button click cancels the tapped notification by
 * its id, then hands the event back to the SDK base class. Pass-through messages are acknowledged
 * without processing, and push-state changes are only logged.
 */
package com.cyrotec.app.mass.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.util.LogUtil;

public class HuaweiPushRevicer extends PushReceiver {

    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        LogUtil.logDevTagA("华为注册成功,token:" + s);
        // The token is forwarded as a broadcast rather than stored here, so whatever listens for
        // push_set_token decides what to keep.
        Intent intent = new YMTIntent("push_set_token");
        intent.putExtra("token", s);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle extras) {
        return true;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            LogUtil.logDevTagA("华为收到通知栏消息点击事件");
            String message = extras.getString("pushMsg");
        }
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // An id of 0 is the default when pushNotifyId is absent, so in that case no
            // notification is cancelled.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        LogUtil.logDevTagA("华为收到通知栏消息点击事件，message:" + extras.getString("pushMsg"));
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        LogUtil.logDevTagA("华为推送状态变化，pushState:" + pushState);
    }
}
