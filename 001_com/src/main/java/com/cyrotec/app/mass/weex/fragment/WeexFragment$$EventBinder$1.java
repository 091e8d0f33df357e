package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class WeexFragment$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment$$EventBinder binder;
    final WeakReference fragmentRef;

    WeexFragment$$EventBinder$1(WeexFragment$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.fragmentRef = reference;
    }

    @Override
    public void call(Object o) {
        this.handleWechatResp((BaseResp) o);
    }

    public void handleWechatResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 11844, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() != null) {
            ((WeexFragment) fragmentRef.get()).onWechatResp(resp);
        }
    }
}
