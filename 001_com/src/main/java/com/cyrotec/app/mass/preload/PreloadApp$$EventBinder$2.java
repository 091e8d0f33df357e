/*
 * Relays each Integer from an RxJava stream to onLoginRequested on a weakly referenced PreloadApp,
 * so events after that object is collected are ignored.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PreloadApp$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WeakReference reference;
    final PreloadApp$$EventBinder binder;


    PreloadApp$$EventBinder$2(PreloadApp$$EventBinder preloadApp$$EventBinder, WeakReference weakReference) {
        binder = preloadApp$$EventBinder;
        reference = weakReference;
    }


    @Override
    public void call(Object object) {
        // A null item passes this cast and is forwarded as null, while a non-Integer item throws
        // ClassCastException.
        invokeOnHandlerStatus((Integer) object);
    }

    public void invokeOnHandlerStatus(Integer integer) {
        // When the Robust PatchProxy reports the call as supported, the patch has replaced the
        // body and nothing is forwarded.
        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 3830, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (reference.get() != null) {
            ((PreloadApp) reference.get()).onLoginRequested(integer);
        }
    }
}
