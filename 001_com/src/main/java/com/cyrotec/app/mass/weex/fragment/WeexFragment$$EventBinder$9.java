package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class WeexFragment$$EventBinder$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    WeexFragment$$EventBinder$9(WeexFragment$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.fragmentRef = reference;
    }

    @Override
    public void call(Object o) {
        this.handleConfigUpdated((ArrayList) o);
    }

    public void handleConfigUpdated(ArrayList configs) {
        if (PatchProxy.proxy(new Object[]{configs}, this, changeQuickRedirect, false, 11854, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() != null) {
            ((WeexFragment) fragmentRef.get()).onWeexConfigUpdated(configs);
        }
    }
}
