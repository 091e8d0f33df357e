/*
 * Hands each String from an RxJava stream to onPluginUpdated on a PreloadApp held by
 * WeakReference, skipping the call once that object has been collected.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PreloadApp$$EventBinder$5 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WeakReference reference;
    final PreloadApp$$EventBinder binder;


    PreloadApp$$EventBinder$5(PreloadApp$$EventBinder preloadApp$$EventBinder, WeakReference weakReference) {
        binder = preloadApp$$EventBinder;
        reference = weakReference;
    }


    @Override
    public void call(Object object) {
        // Any item that is not a String throws ClassCastException in this cast, before the patch
        // check.
        invokeOnPluginUpdate((String) object);
    }

    public void invokeOnPluginUpdate(String string) {
        // A supported Robust patch result returns here, in place of the forwarding below.
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 3833, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (reference.get() != null) {
            ((PreloadApp) reference.get()).onPluginUpdated(string);
        }
    }
}
