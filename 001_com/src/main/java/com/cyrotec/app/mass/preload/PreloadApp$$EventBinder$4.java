/*
 * Delivers each Integer from an RxJava stream to resetConfigAndCircles on a weakly held
 * PreloadApp, unless a Robust patch takes over the call first.
 */
package com.cyrotec.app.mass.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PreloadApp$$EventBinder$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WeakReference reference;
    final PreloadApp$$EventBinder binder;


    PreloadApp$$EventBinder$4(PreloadApp$$EventBinder preloadApp$$EventBinder, WeakReference weakReference) {
        binder = preloadApp$$EventBinder;
        reference = weakReference;
    }


    @Override
    public void call(Object object) {
        // The cast accepts null and any Integer, while other types throw ClassCastException.
        invokeOnResetConfig((Integer) object);
    }

    public void invokeOnResetConfig(Integer integer) {
        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 3832, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the PreloadApp is collected, the reset request is discarded without any error.
        if (reference.get() != null) {
            ((PreloadApp) reference.get()).resetConfigAndCircles(integer);
        }
    }
}
