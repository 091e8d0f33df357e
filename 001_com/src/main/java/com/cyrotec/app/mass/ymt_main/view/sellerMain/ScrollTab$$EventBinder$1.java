/*
 * Rx action that casts each event payload to Integer and forwards it to a weakly held ScrollTab,
 * so the subscription never keeps the view reachable.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards "seller_first_position" events to {@link ScrollTab#onListScrollTo(Integer)}.
 */
public class ScrollTab$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScrollTab$$EventBinder binder;
    final WeakReference reference;

    ScrollTab$$EventBinder$1(ScrollTab$$EventBinder binder, WeakReference reference) {
	this.binder = binder;	
	this.reference = reference;
    }

    @Override
    public void call(Object data) {
	// A non-Integer payload throws ClassCastException here, while null is passed on as null.
	scrollToPosition((Integer)data);
    }

    public void scrollToPosition(Integer pos) {
        // When an installed Robust patch reports the call as supported, the patch has already run
        // and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 16878, new Class[]{Integer.class},
                void.class).isSupported) {
            return;
        }

        // If the view has been collected, the event is dropped silently.
        if (reference.get() != null) {
            ((ScrollTab) reference.get()).onListScrollTo(pos);
        }
    }
}
