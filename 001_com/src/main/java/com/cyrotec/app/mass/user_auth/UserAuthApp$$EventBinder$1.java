/*
 * Receives Intent events as an Rx Action1 and forwards each to the referenced UserAuthApp's
 * delete-video handler.
 */
package com.cyrotec.app.mass.user_auth;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class UserAuthApp$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserAuthApp$$EventBinder binder;
    /**
     * Held weakly, so an app that has been collected silently drops later events instead of being
     * kept alive.
     */
    final WeakReference appReference;

    UserAuthApp$$EventBinder$1(UserAuthApp$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.appReference = weakReference;
    }

    @Override
    public void call(Object object) {
        // A non-Intent event makes this cast throw ClassCastException.
        dispatchIntent((Intent) object);
    }

    public void dispatchIntent(Intent intent) {
        // When PatchProxy reports isSupported, the forwarding below is skipped.
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8494, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            if (this.appReference.get() != null) {
                ((UserAuthApp) this.appReference.get()).handleDeleteVideoIntent(intent);
            }
        }
    }
}
