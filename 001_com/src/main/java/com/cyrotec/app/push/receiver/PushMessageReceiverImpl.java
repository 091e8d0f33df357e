/*
 * Receives vivo push SDK callbacks for notification clicks and new registration ids and only
 * writes them to the developer log; unlike YmtVivoPushMessageReceiver, the registration id is not
 * broadcast to the rest of the app.
 */
package com.cyrotec.app.push.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.util.JsonHelper;

/**
 * @ClassName: PushMessageReceiverImpl
 * @Description: For open-push.
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogUtil.logDevOnly("vivo push onNotificationMessageClicked:" + JsonHelper.toJson3(msg));
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.logDevOnly("vivo push onReceiveRegId:" + regId);
    }
}
