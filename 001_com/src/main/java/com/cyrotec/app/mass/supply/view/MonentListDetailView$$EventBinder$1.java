/*
 * Forwards each Integer event from an Rx stream to the detail view's gifHandler, holding the view
 * only weakly so the subscription does not keep it alive; a patch proxy may take over the call
 * first.
 */
package com.cyrotec.app.mass.supply.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MonentListDetailView$$EventBinder$1 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;

    final MonentListDetailView$$EventBinder binder;

    /**
     * The view may be garbage collected at any time, so each event checks it again.
     */
    final WeakReference viewRef;

    MonentListDetailView$$EventBinder$1(MonentListDetailView$$EventBinder binder, WeakReference viewRef)
    {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    @Override
    public void call(Object obj)
    {
        // A payload that is not an Integer throws ClassCastException here.
        onGifEvent((Integer)obj);
    }

    public void onGifEvent(Integer integer)
    {
        // When the proxy reports isSupported, a replacement has handled the event and this body is
        // skipped.
        if(PatchProxy.proxy(new Object[] {
    integer
}, this, changeQuickRedirect, false, 5886, new Class[] {
    Integer.class
}, Void.TYPE).isSupported)
        {
            return;
        }
        // Events arriving after the view is collected are dropped silently.
        if(viewRef.get() != null)
        {
            ((MonentListDetailView)viewRef.get()).gifHandler(integer);
        }
    }
}
