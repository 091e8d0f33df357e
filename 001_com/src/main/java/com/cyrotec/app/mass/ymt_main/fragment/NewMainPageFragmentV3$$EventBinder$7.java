/*
 * Passes HashMap events to the fragment's getDynamicData. call casts the untyped RxJava payload,
 * and onDynamicDataChange resolves the weakly held fragment and delivers the map only while it
 * exists.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$7 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$7(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    /**
     * Passes the whole map to getDynamicData. The HashMap is raw, so sender and fragment must
     * agree on its keys and values.
     */
    public void onDynamicDataChange(HashMap param1HashMap) {
        // When a Robust patch on changeQuickRedirect claims the call, it has handled it and the
        // map is not forwarded here.
        if (PatchProxy.proxy(new Object[]{param1HashMap}, this, changeQuickRedirect, false, 14641, new Class[]{HashMap.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).getDynamicData(param1HashMap);
    }

    @Override
    public void call(Object param1Object) {
        // The cast checks only for HashMap, not the types of its entries, so a mismatched map
        // fails later inside the fragment rather than here.
        onDynamicDataChange((HashMap)param1Object);
    }
}
