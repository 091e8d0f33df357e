/*
 * Subscriber that the event binder attaches to the Boolean dynamic-channel stream. Each event is
 * cast and handed unchanged to fetchChannelList.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards Boolean events on the dynamic-channel key to fetchChannelList. It reaches the activity
 * only through the shared weak reference.
 */
public class UserDynamicChannelActivity$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity$$EventBinder binder;
    final WeakReference reference;

    UserDynamicChannelActivity$$EventBinder$2(UserDynamicChannelActivity$$EventBinder userDynamicChannelActivity$$EventBinder, WeakReference weakReference) {
        this.binder = userDynamicChannelActivity$$EventBinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        onToggleDynamicChannel((Boolean) obj);
    }

    public void onToggleDynamicChannel(Boolean bool) {
        // If PatchProxy reports isSupported, the call was served through changeQuickRedirect and
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 9075, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null from get() means the activity has been collected, so the event is ignored without
        // error and no fetch is started for it.
        if (this.reference.get() != null) {
            ((UserDynamicChannelActivity) this.reference.get()).fetchChannelList(bool);
        }
    }
}
