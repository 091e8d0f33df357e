/*
 * Passes each String from an RxJava stream to onEvent on a PreloadApp held by WeakReference, so
 * the subscription does not extend that object's lifetime.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PreloadApp$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WeakReference reference;
    final PreloadApp$$EventBinder binder;


    PreloadApp$$EventBinder$3(PreloadApp$$EventBinder preloadApp$$EventBinder, WeakReference weakReference) {
        binder = preloadApp$$EventBinder;
        reference = weakReference;
    }


    @Override
    public void call(Object object) {
        // A null item passes the cast, but any item that is not a String throws ClassCastException
        // here.
        invokeOnEvent((String) object);
    }

    public void invokeOnEvent(String string) {
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 3831, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the referent is gone, the string is discarded with no error.
        if (reference.get() != null) {
            ((PreloadApp) reference.get()).onEvent(string);
        }
    }
}
