/*
 * Subscriber that the event binder attaches to the String jump-dynamic-channel stream. It casts
 * each payload to String and passes it to selectChannelBySource, but only while the activity can
 * still be reached.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class UserDynamicChannelActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity$$EventBinder binder;
    /**
     * This reference is shared with the binder's other subscribers. Because the activity is held
     * weakly, an open subscription does not keep the activity alive, and events that arrive after
     * it is collected are dropped.
     */
    final WeakReference reference;

    UserDynamicChannelActivity$$EventBinder$1(UserDynamicChannelActivity$$EventBinder userDynamicChannelActivity$$EventBinder, WeakReference weakReference) {
        this.binder = userDynamicChannelActivity$$EventBinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        onJumpChannel((String) obj);
    }

    public void onJumpChannel(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.reference.get() != null) {
            ((UserDynamicChannelActivity) this.reference.get()).selectChannelBySource(str);
        }
    }
}
