package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * The weak reference keeps the bus from holding the fragment. Once it is collected, events are
 * dropped. The payload is ignored by setEmptyTitle.
 */
public class SellerMainPageFragmentV3$$EventBinder$1 implements Action1<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    SellerMainPageFragmentV3$$EventBinder$1(SellerMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14785,new Class[]{Object.class},Void.TYPE).isSupported) {
            return;
        }

        if (fragmentRef.get() != null) {
            ((SellerMainPageFragmentV3) fragmentRef.get()).setEmptyTitle(obj);
        }
    }
}
