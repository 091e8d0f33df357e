/*
 * Rx action that forwards each emitted Intent to a UserApp held through a weak reference, calling
 * its handleDeleteVideoIntent.
 */
package com.cyrotec.app.mass.user;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class UserApp$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserApp$$EventBinder binder;
    /**
     * Held weakly so this subscription does not keep the UserApp alive; once it is collected,
     * incoming intents are dropped.
     */
    final WeakReference appRef;

    UserApp$$EventBinder$1(UserApp$$EventBinder userApp$$EventBinder, WeakReference weakReference) {
        this.binder = userApp$$EventBinder;
        this.appRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        dispatchIntent((Intent) obj);
    }

    public void dispatchIntent(Intent intent) {
        // If a Robust patch has taken over this method, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 6967, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.appRef.get() != null) {
            ((UserApp) this.appRef.get()).handleDeleteVideoIntent(intent);
        }
    }
}
