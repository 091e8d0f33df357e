/*
 * Third of the three callbacks that the event binder creates around one shared weak reference. It
 * listens on the String cancel-red stream.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards cancel-red events to clearUnreadRed on the activity, passing their String payload through.
 */
public class UserDynamicChannelActivity$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity$$EventBinder binder;
    final WeakReference reference;

    UserDynamicChannelActivity$$EventBinder$3(UserDynamicChannelActivity$$EventBinder userDynamicChannelActivity$$EventBinder, WeakReference weakReference) {
        this.binder = userDynamicChannelActivity$$EventBinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        onCancelRed((String) obj);
    }

    public void onCancelRed(String str) {
        // When PatchProxy takes the call through changeQuickRedirect, isSupported is true and the
        // forwarding below does not run.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9076, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the activity has been collected, the event is a no-op rather than a crash. Otherwise
        // the String payload reaches clearUnreadRed as it was posted.
        if (this.reference.get() != null) {
            ((UserDynamicChannelActivity) this.reference.get()).clearUnreadRed(str);
        }
    }
}
