/*
 * Forwards each item from an RxJava Action1 stream, cast to Activity, to onActivityChanged on a
 * PreloadApp held through a WeakReference, so the subscription never keeps that app object alive
 * by itself.
 */
package com.cyrotec.app.mass.preload;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PreloadApp$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final WeakReference reference;
    final PreloadApp$$EventBinder binder;


    PreloadApp$$EventBinder$1(PreloadApp$$EventBinder preloadApp$$EventBinder, WeakReference weakReference) {
        binder = preloadApp$$EventBinder;
        reference = weakReference;
    }


    @Override
    public void call(Object object) {
        // An item that is not an Activity fails this cast with ClassCastException before any patch
        // check runs.
        invokeOnActivity((Activity) object);
    }

    public void invokeOnActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3829, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the PreloadApp was collected, the event is dropped silently.
        if (reference.get() != null) {
            ((PreloadApp) reference.get()).onActivityChanged(activity);
        }
    }
}
