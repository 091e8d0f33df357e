/*
 * Hot-list add callback: it cancels the owning view's hotAddSubscription and posts the Boolean
 * result to a Runnable on the UI thread.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$4$1
extends SimpleEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView$4 owner;

BusinessCircleListUserInfoView$4$1(BusinessCircleListUserInfoView$4 listener) {
    this.owner = listener;
}

@Override
public void onCallback(Object result) {
    // Only a Boolean result is accepted; other types fail the cast.
    this.handleResult((Boolean)result);
}

public void handleResult(Boolean success) {
    if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 13841, new Class[]{Boolean.class}, void.class).isSupported) {
        return;
    }
    // The check skips null or already unsubscribed handles. The field is set to null only after
    // unsubscribe returns, and a Throwable from it is logged and swallowed so the result still
    // reaches the UI.
    if (this.owner.owner.hotAddSubscription != null && !this.owner.owner.hotAddSubscription.isUnsubscribed()) {
        try {
            this.owner.owner.hotAddSubscription.unsubscribe();
            this.owner.owner.hotAddSubscription = null;
        }
        catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$4$1");
        }
    }
    ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new BusinessCircleListUserInfoView$4$1$1(this, success));
}
}
