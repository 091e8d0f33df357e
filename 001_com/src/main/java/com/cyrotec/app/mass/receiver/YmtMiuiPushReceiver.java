/*
 * Handles Xiaomi push command results and acts only on the register command. On success it
 * broadcasts the registration id with channel "XIAOMI" as a push_set_token YMTIntent, then sets
 * the Xiaomi alias to the current customer id. Any non-zero result code is traced as a
 * registration failure.
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;

import com.igexin.sdk.MiuiPushReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.util.Trace;

public class YmtMiuiPushReceiver extends MiuiPushReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 2476, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onReceiveRegisterResult(context, message);
        Log.i("push", "mipush onReceiveRegisterResult:" + (message == null ? "" : message.toString()));

        // Results for other commands, such as alias or topic commands, return early here, as does
        // a null message.
        if (message == null
                || !MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) return;


        // A result code of 0 counts as success. Any other value is traced with the code appended
        // to the error text.
        if (message.getResultCode() == 0) {
            YMTIntent registerDeviceToken = new YMTIntent("push_set_token");
            registerDeviceToken.putExtra("token", MiPushClient.getRegId(context));
            registerDeviceToken.putExtra("channel", "XIAOMI");
            context.sendBroadcast(registerDeviceToken);
            // Concatenating with an empty string turns the customer id into the String alias that
            // setAlias takes.
            MiPushClient.setAlias(context, "" + UserInfoManager.getInstance().getCustomerId(), null);
        } else {
            Trace.logErrorPair("push register fail", "xiaomi push 注册失败，getResultCode:" + message.getResultCode());
        }

    }
}
