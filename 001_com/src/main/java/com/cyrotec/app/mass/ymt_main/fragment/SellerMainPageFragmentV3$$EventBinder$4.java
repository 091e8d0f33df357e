/*
 * Delivers an Integer bus event to the fragment's onScrollTag, and only reaches the fragment while
 * its weak reference is still set.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Runs on the posting thread because of Schedulers.immediate(). A null Integer would fail on
 * unboxing in onScrollTag.
 */
public class SellerMainPageFragmentV3$$EventBinder$4 implements Action1 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainPageFragmentV3$$EventBinder binder;
    final WeakReference fragmentRef;

    SellerMainPageFragmentV3$$EventBinder$4(SellerMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object obj) {
        // The cast runs before the patch check, so a payload of another type throws here even if a
        // patch would handle dispatchScroll.
        dispatchScroll((Integer) obj);
    }

    public void dispatchScroll(Integer num) {
        // Returning here skips onScrollTag entirely when a patch handles the call.
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 14788,new Class[]{Integer.class},Void.TYPE).isSupported) {
            return;
        }

        if (fragmentRef.get() != null) {
            ((SellerMainPageFragmentV3) fragmentRef.get()).onScrollTag(num);
        }
    }
}
