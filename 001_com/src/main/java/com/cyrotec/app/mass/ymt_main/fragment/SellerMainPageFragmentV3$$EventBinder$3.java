/*
 * Passes a String bus event to the fragment's receivePublishRes through a weak reference, so
 * events that arrive after the fragment is collected are dropped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SellerMainPageFragmentV3$$EventBinder$3 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    SellerMainPageFragmentV3$$EventBinder$3(SellerMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object obj) {
        // A payload that is not a String fails here with ClassCastException, before the patch
        // check; null passes through to receivePublishRes.
        dispatchSupply((String) obj);
    }

    public void dispatchSupply(String str) {
        // An early return here means receivePublishRes is never called when a patch takes the
        // call.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 14787,new Class[]{String.class},Void.TYPE).isSupported) {
            return;
        }

        if (fragmentRef.get() != null) {
            ((SellerMainPageFragmentV3) fragmentRef.get()).receivePublishRes(str);
        }
    }
}
