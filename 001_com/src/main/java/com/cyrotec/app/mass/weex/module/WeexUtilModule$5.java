/*
 * Event callback that completes adding to the phone book for a Weex script. It casts the payload
 * to Boolean, releases the module's addPhoneBookSubscription if that subscription is still active,
 * and passes the result to the script.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class WeexUtilModule$5 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$5(WeexUtilModule module, JSCallback callback) {
        super();
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onCallback(Object object) {
        // A payload that is neither Boolean nor null makes this cast throw.
        onAddPhoneBookDone((Boolean) object);
    }

    /**
     * 添加手机通讯录完成
     */
    public void onAddPhoneBookDone(Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12205, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        // The field is cleared only when the subscription was still subscribed, so one that is
        // already unsubscribed stays referenced.
        if (module.addPhoneBookSubscription != null && !module.addPhoneBookSubscription.isUnsubscribed()) {
            try {
                module.addPhoneBookSubscription.unsubscribe();
                // If unsubscribe throws, this assignment is skipped and the field keeps the
                // subscription, while the error is only logged.
                module.addPhoneBookSubscription = null;
            } catch (Throwable throwable) {
                LocalLog.log(throwable, "com/cyrotec/app/mass/weex/module/WeexUtilModule$5");
            }
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
