/*
 * Forwards each raw event object to MainActivity.onTabInfoUpdated without any cast, so payloads of
 * any type, null included, reach the activity. The activity is held only weakly.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Passes the app-foregrounded event to MainActivity.onTabInfoUpdated with its raw payload, on the
 * main thread as subscribed in bind.
 */
public class MainActivity$$EventBinder$7 implements Action1<Object> {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$7(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object o) {
        // A supported patch result returns here, before the activity is looked up.
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12805, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the reference is cleared, the event is discarded and nothing is thrown.
        if(reference.get() != null)
        {
            ((MainActivity)reference.get()).onTabInfoUpdated( o);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
