/*
 * Callback for the unfollow request. It casts the result to Boolean and cancels the pop view's
 * remove subscription if it is still active. It then posts BCShieldFollowPopView$3$1 to the
 * current activity's UI thread to update the button and entity.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCShieldFollowPopView$3 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCShieldFollowPopView view;

    BCShieldFollowPopView$3(BCShieldFollowPopView view) {
        this.view = view;
    }

    @Override
    public void onCallback(Object obj) {
        onResult((Boolean) obj);
    }

    public void onResult(Boolean isSuccess) {
        if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 13775, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checking isUnsubscribed first leaves an already finished subscription alone. The field
        // is cleared only after unsubscribe returns normally.
        if (view.removeFromPhoneBookSubscription != null && !view.removeFromPhoneBookSubscription.isUnsubscribed()) {
            try {
                view.removeFromPhoneBookSubscription.unsubscribe();
                view.removeFromPhoneBookSubscription = null;
            } catch (Throwable ignore) {
                // A failure to unsubscribe is logged and swallowed, so the UI update below is
                // still posted.
                LocalLog.log(ignore, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView$3");
            }
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).runOnUiThread(new BCShieldFollowPopView$3$1(this, isSuccess));
    }
}
