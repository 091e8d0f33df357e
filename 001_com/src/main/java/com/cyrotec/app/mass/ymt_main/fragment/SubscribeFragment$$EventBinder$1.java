/*
 * Receives each event from an Rx subscription and passes it, as an Integer fragment type, to
 * scrollToTopV2 on a SubscribeFragment held through a weak reference, so a fragment that has been
 * collected is simply skipped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SubscribeFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeFragment$$EventBinder binder;
    final WeakReference reference;

    SubscribeFragment$$EventBinder$1(SubscribeFragment$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.reference = reference;
    }

    @Override
    public void call(Object event) {
        // The event is cast to Integer, so any other event type throws ClassCastException here.
        this.deliverEvent((Integer) event);
    }

    public void deliverEvent(Integer fragmentType) {
        // If the patch proxy reports the call as handled, the replacement has run and the normal
        // body is skipped.
        if(PatchProxy.proxy(new Object[]{fragmentType}, this, changeQuickRedirect, false, 14912, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if(this.reference.get() != null) {
            ((SubscribeFragment)this.reference.get()).scrollToTopV2(fragmentType);
        }
    }
}
