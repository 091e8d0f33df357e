/*
 * Event callback that completes a phone book check for a Weex script. It casts the event payload
 * to Boolean, unsubscribes and clears the module's CheckPhoneBookSubscription, and then sends the
 * result to the script.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class WeexUtilModule$4 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$4(WeexUtilModule module, JSCallback callback) {
        super();
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onCallback(Object object) {
        // The payload must be a Boolean or null, because any other type makes this cast throw.
        onPhoneBookCheckDone((Boolean) object);
    }

    /**
     * 检查手机通讯录完成
     */
    public void onPhoneBookCheckDone(Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12204, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        try {
            // The subscription is released before the script is called, and any error while
            // unsubscribing is only logged, so the result is still delivered.
            if (module.CheckPhoneBookSubscription != null) {
                (module.CheckPhoneBookSubscription).unsubscribe();
            }
            // The field is set to null whether or not it held a subscription.
            module.CheckPhoneBookSubscription = null;
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/weex/module/WeexUtilModule$4");
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
