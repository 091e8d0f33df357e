/*
 * Delivers MainPageStructEntity events to the fragment's mainPageStructUpdate. call casts the
 * untyped RxJava payload and onMainPageData checks that the fragment is alive. The fragment is
 * held weakly, so events that arrive after it is collected are ignored instead of keeping it
 * reachable.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class NewMainPageFragmentV3$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3$$EventBinder binder;
    /**
     * The only link to the fragment. It is weak on purpose, so the subscription's lifetime does
     * not extend the fragment's.
     */
    final WeakReference fragmentRef;

    NewMainPageFragmentV3$$EventBinder$2(NewMainPageFragmentV3$$EventBinder binder, WeakReference fragmentRef) {
        this.binder = binder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void call(Object param1Object) {
        // The emitter must post MainPageStructEntity objects. Another type fails here with
        // ClassCastException before any fragment check.
        onMainPageData((MainPageStructEntity)param1Object);
    }

    public void onMainPageData(MainPageStructEntity param1MainPageStructEntity) {
        // A registered Robust patch that reports isSupported replaces this body entirely.
        if (PatchProxy.proxy(new Object[]{param1MainPageStructEntity}, this, changeQuickRedirect, false, 14636, new Class[]{MainPageStructEntity.class}, void.class).isSupported)
            return;
        if (this.fragmentRef.get() != null)
            ((NewMainPageFragmentV3)this.fragmentRef.get()).mainPageStructUpdate(param1MainPageStructEntity);
    }
}
