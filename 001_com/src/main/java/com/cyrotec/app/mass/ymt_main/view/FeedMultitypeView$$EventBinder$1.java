/*
 * Receives Integer events for a FeedMultitypeView and forwards each one to the view's gifHandler.
 * The view is held only through a WeakReference, so this action does not keep it alive. Once the
 * view has been collected, events are dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class FeedMultitypeView$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedMultitypeView$$EventBinder binder;
    final WeakReference viewRef;

    FeedMultitypeView$$EventBinder$1(FeedMultitypeView$$EventBinder feedMultitypeView$$EventBinder, WeakReference weakReference) {
        this.binder = feedMultitypeView$$EventBinder;
        this.viewRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // Events reaching this action must be Integers, otherwise the cast throws
        // ClassCastException.
        handleGifEvent((Integer) obj);
    }

    public void handleGifEvent(Integer num) {
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 15554, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.viewRef.get() != null) {
            ((FeedMultitypeView) this.viewRef.get()).gifHandler(num);
        }
    }
}
