/*
 * Rx action that takes each published-count string from an event stream and passes it to
 * updatePublishData on a HomeAddUploadCard. The card is held only through a weak reference, so
 * this subscription does not keep a discarded card alive.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class HomeAddUploadCard$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    final HomeAddUploadCard$$EventBinder binder;

    final WeakReference cardRef;

    HomeAddUploadCard$$EventBinder$1(HomeAddUploadCard$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.cardRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The event must be a String; any other type throws ClassCastException here.
        onPublishStatus((String) obj);
    }

    public void onPublishStatus(String publishCount) {
        // When a hot patch is installed and reports it handled the call, the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{publishCount}, this, changeQuickRedirect, false, 15664, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reference is cleared once the card is garbage-collected, and the event is then
        // dropped.
        if (this.cardRef.get() != null) {
            ((HomeAddUploadCard) this.cardRef.get()).updatePublishData(publishCount);
        }
    }
}
