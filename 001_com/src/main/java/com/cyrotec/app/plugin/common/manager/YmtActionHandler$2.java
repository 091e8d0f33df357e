/*
 * Login listener that repeats a coupon request once the login guide dialog reports a successful
 * login. It passes the captured action type and value to YmtActionHandler.requestTakeCoupon.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;

public final class YmtActionHandler$2 implements LoginGuideDialog.OnLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so the request made after login uses the same action as the one that
     * led to the dialog.
     */
    final int val$actionType;
    final String val$actionValue;

   YmtActionHandler$2(int i, String str) {
        this.val$actionType = i;
        this.val$actionValue = str;
    }

    @Override

    public void onLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YmtActionHandler.requestTakeCoupon(this.val$actionType, this.val$actionValue);
    }
}
