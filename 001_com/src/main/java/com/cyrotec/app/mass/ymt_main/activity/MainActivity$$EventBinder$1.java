/*
 * Forwards every event object from an RxJava Action1 subscription to MainActivity.handleEvent,
 * reaching the activity only through a WeakReference so that this subscriber does not keep it
 * alive.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MainActivity$$EventBinder$1 implements Action1<Object> {

    final MainActivity$$EventBinder binder;

    final WeakReference reference;


    MainActivity$$EventBinder$1(MainActivity$$EventBinder binder, WeakReference reference) {
        this.binder = binder;

        this.reference = reference;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12799, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the referent has been cleared, the event is dropped with no call and no error.
        if(reference.get() != null)
        {
            ((MainActivity)reference.get()).handleEvent( o);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
