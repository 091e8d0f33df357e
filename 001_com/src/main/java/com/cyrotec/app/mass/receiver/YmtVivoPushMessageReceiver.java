/*
 * Reacts to a vivo registration id only when the context is non-null and the id is non-empty. It
 * broadcasts the id as a push_set_token YMTIntent with channel "VIVO", then binds the current
 * customer id as the vivo alias. YmtVivoPushMessageReceiver$1 logs the result of the bind.
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.VivoPushMessageReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.vivo.push.PushClient;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YMTIntent;

/***
 * vivo push receiver
 */
public class YmtVivoPushMessageReceiver extends VivoPushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 2478, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onReceiveRegId(context, regId);

        Log.i("push", "vivo push onReceiveRegId:" + regId);

        // The alias is built before the checks, as the customer id turned into text.
        String alias = "" + UserInfoManager.getInstance().getCustomerId();
        if (context != null && !TextUtils.isEmpty(regId)) {
            YMTIntent registerDeviceToken = new YMTIntent("push_set_token");
            registerDeviceToken.putExtra("token", regId);
            registerDeviceToken.putExtra("channel", "VIVO");
            context.sendBroadcast(registerDeviceToken);

            // The PushClient instance is fetched with YMTApp's application context rather than the
            // context passed to this callback.
            final PushClient instance = PushClient.getInstance(YMTApp.getContext());
            instance.bindAlias(alias, new YmtVivoPushMessageReceiver$1(this));
        }
    }
}
