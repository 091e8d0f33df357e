/*
 * Passes a bus event carrying a TipsLocation to the fragment's receiveTips. The fragment is held
 * only through a weak reference, so events that arrive after it is collected are dropped. call
 * casts the raw payload and hands it to dispatchTips.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.entity.TipsLocation;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerMainPageFragmentV3$$EventBinder$2 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    SellerMainPageFragmentV3$$EventBinder$2(SellerMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object obj) {
        // The cast runs before the patch check, so a payload of any other type throws
        // ClassCastException here; a null payload passes the cast.
        dispatchTips((TipsLocation) obj);
    }

    public void dispatchTips(TipsLocation tipsLocation) {
        // When a loaded patch reports isSupported, the patch has already handled the call, so the
        // original body must be skipped.
        if (PatchProxy.proxy(new Object[]{tipsLocation}, this, changeQuickRedirect, false, 14786,new Class[]{TipsLocation.class},Void.TYPE).isSupported) {
            return;
        }

        if (fragmentRef.get() != null) {
            ((SellerMainPageFragmentV3) fragmentRef.get()).receiveTips(tipsLocation);
        }
    }
}
