/*
 * Handles the Boolean result of a follow action. It first unsubscribes and clears the shared
 * YmtActionHandler.phoneBookSubscription if that subscription is still active. It then posts to
 * the plugin handler, which dismisses the progress dialog. On success the posted task also shows a
 * toast and posts the captured params as an add_focus_callback RxEvents event.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

public final class YmtActionHandler$6 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Map val$callbackParams;

    YmtActionHandler$6(Map map) {
        this.val$callbackParams = map;
    }

    @Override

    public void onCallback(Object result) {
        // The result must be a Boolean. A null passes through here and throws NullPointerException
        // later, when showFocusResult unboxes it.
        handleFocusResult((Boolean) result);
    }

    public void handleFocusResult(Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19094, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // An exception from unsubscribe is only logged, and in that case the field is not set to
        // null.
        if (YmtActionHandler.phoneBookSubscription != null && !YmtActionHandler.phoneBookSubscription.isUnsubscribed()) {
            try {
                YmtActionHandler.phoneBookSubscription.unsubscribe();
                YmtActionHandler.phoneBookSubscription = null;
            } catch (Throwable th) {
                LocalLog.log(th, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$6");
            }
        }
        final Boolean bool = result;
        final Map map = this.val$callbackParams;
        // The UI work is posted to the handler returned by getHanler rather than run on the
        // calling thread.
        YmtPluginApp.getHanler().post(() -> showFocusResult(bool, map));
    }

    private static void showFocusResult(Boolean bool, Map map) {
        if (PatchProxy.proxy(new Object[]{bool, map}, null, changeQuickRedirect, true, 19095, new Class[]{Boolean.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // A false result only dismisses the dialog, with no toast and no event.
        if (bool.booleanValue()) {
            ToastUtil.showToast(BaseYMTApp.getApp().getCurrentActivity(), "关注成功", 1);
            RxEvents.getInstance().post("add_focus_callback", map);
        }
    }
}
