/*
 * Receives vivo push SDK callbacks for notification clicks and registration ids, and only logs
 * them; neither callback passes data anywhere else. Each method first lets an installed Robust
 * patch replace its body through PatchProxy.
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.util.LogUtil;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // If a Robust patch handles this method, its result stands and the logging below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 2472, new Class[]{Context.class, UPSNotificationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message is serialized with JsonHelper so that all of its fields appear in the log
        // line.
        LogUtil.logDevTagA("vivo push onNotificationMessageClicked:" + JsonHelper.toJson(msg));

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 2473, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevTagA("vivo push onReceiveRegId:" + regId);

    }
}
