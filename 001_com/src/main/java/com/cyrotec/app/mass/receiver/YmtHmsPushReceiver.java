/*
 * When the Huawei push channel delivers a token, the superclass handler runs first. The token is
 * then passed to the rest of the app as a "push_set_token" YMTIntent broadcast carrying the token
 * and the channel name "HUAWEI".
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.HmsPushReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.util.Trace;

public class YmtHmsPushReceiver extends HmsPushReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{context, token, extras}, this, changeQuickRedirect, false, 2475, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onToken(context, token, extras);
        // An empty token is traced as a registration failure but is still broadcast, so listeners
        // for push_set_token must accept an empty or null token.
        if (TextUtils.isEmpty(token)) {
            Trace.logErrorPair("push register fail", "huawei push token 为空");
        }
        YMTIntent registerDeviceToken = new YMTIntent("push_set_token");
        registerDeviceToken.putExtra("token", token);
        registerDeviceToken.putExtra("channel", "HUAWEI");

        context.sendBroadcast(registerDeviceToken);
    }

}
