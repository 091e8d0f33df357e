/*
 * Relays an RxJava event carrying a MessageBusinessEntity to GroundPlayerActivity.onMessageSent.
 * call casts the emitted object, and handleSendMessage forwards it only while the weakly held
 * activity still exists.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class GroundPlayerActivity$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GroundPlayerActivity$$EventBinder binder;

    final WeakReference reference;

    GroundPlayerActivity$$EventBinder$2(GroundPlayerActivity$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.reference = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // An event of any other type fails here with a ClassCastException before handleSendMessage
        // runs.
        handleSendMessage((MessageBusinessEntity) obj);
    }

    public void handleSendMessage(MessageBusinessEntity entity) {
        // Skips delivery when the Robust redirect handles the call or the activity has already
        // been collected, so a message arriving after the screen is gone is ignored.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8685, new Class[]{MessageBusinessEntity.class}, Void.TYPE).isSupported || this.reference.get() == null) {
            return;
        }
        ((GroundPlayerActivity) this.reference.get()).onMessageSent(entity);
    }
}
