/*
 * Touch listener that dismisses the channel popup when it is showing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserDynamicChannelActivity$3 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$3(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // When PatchProxy handles the call, its Boolean result decides whether the touch is
        // consumed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 9084, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Both paths return false, so the touch is never consumed and the view's normal handling
        // still runs. The only difference between them is whether the popup is dismissed.
        if (this.activity.channelPopup == null || !this.activity.channelPopup.isShowing()) {
            return false;
        }
        this.activity.channelPopup.dismiss();
        return false;
    }
}
