/*
 * Rx action that casts each event payload to Integer and hands it to the tab update of a weakly
 * referenced ScrollTab, letting the view be collected while still subscribed.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Forwards "seller_update_tab" events to {@link ScrollTab#updateTab(Integer)}.
 */
public class ScrollTab$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScrollTab$$EventBinder binder;
    final WeakReference reference;

    ScrollTab$$EventBinder$2(ScrollTab$$EventBinder binder, WeakReference reference) {
	this.binder = binder;	
	this.reference = reference;
    }

    @Override
    public void call(Object data) {
	// Null payloads reach refreshTab as null, and other non-Integer types fail this cast.
	refreshTab((Integer)data);
    }

    public void refreshTab(Integer index) {
        // A supporting patch replaces this method's body entirely and returns early.
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 16879, new Class[]{Integer.class},
                void.class).isSupported) {
            return;
        }

        // Once the view is collected, the index is ignored.
        if (reference.get() != null) {
            ((ScrollTab) reference.get()).updateTab(index);
        }
    }
}
