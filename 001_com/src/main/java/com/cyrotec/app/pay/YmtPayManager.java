/*
 * initSdk hands the application and the given id to Initializations, then passes the app's debug
 * flag, after first letting the static patch hook take the call.
 */
package com.cyrotec.app.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dorritro.android.app.Initializations;
import com.cyrotec.app.application.BaseYMTApp;

public class YmtPayManager {
    public static final String channelTag = "YOUR_CHANNEL_ID";

    public static void initSdk(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, patchRedirect, true, 1851, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Initializations.a(BaseYMTApp.getApp(), id);
        Initializations.a(BaseYMTApp.getApp().isDebug());
    }

    public static ChangeQuickRedirect patchRedirect;
}
