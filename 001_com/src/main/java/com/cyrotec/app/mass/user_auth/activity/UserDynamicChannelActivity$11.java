/*
 * Runnable that drops the channel popup down below the channel bar. It does nothing if the
 * activity is finishing or the popup does not exist yet.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicChannelActivity$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$11(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any Throwable from showing the popup is logged through LocalLog and swallowed, so the
        // code that posted this runnable never sees it.
        try {
            if (this.activity != null && !this.activity.isFinishing() && this.activity.channelPopup != null) {
                this.activity.channelPopup.showAsDropDown(this.activity.channelBar);
            }
        } catch (Throwable th) {
            LocalLog.log(th, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$11");
        }
    }
}
