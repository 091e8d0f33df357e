package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.functions.Action1;

public class WeexFragment$$EventBinder$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    WeexFragment$$EventBinder$8(WeexFragment$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.fragmentRef = reference;
    }

    @Override
    public void call(Object o) {
        this.handleCustomerSourcePage((Map) o);
    }

    public void handleCustomerSourcePage(Map data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11853, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() != null) {
            ((WeexFragment) fragmentRef.get()).onCustomerSourcePage(data);
        }
    }
}
