/*
 * Relays String events to the fragment's updateMainDynamic so it can refresh dynamic content. call
 * casts the payload and onUpdateDynamicData checks that the weakly held fragment still exists
 * before calling it.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$5 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$5(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Triggers updateMainDynamic with the pushed string; the event is dropped once the fragment is
     * collected, so a reload never targets it.
     */
    public void onUpdateDynamicData(String param1String) {
        // If a hot patch is active for this method and claims the call, the original forwarding is
        // skipped.
        if (PatchProxy.proxy(new Object[]{param1String}, this, changeQuickRedirect, false, 14639, new Class[]{String.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).updateMainDynamic(param1String);
    }

    @Override
    public void call(Object param1Object) {
        // The payload must be a String or null. Other types fail this cast with
        // ClassCastException.
        onUpdateDynamicData((String)param1Object);
    }
}
