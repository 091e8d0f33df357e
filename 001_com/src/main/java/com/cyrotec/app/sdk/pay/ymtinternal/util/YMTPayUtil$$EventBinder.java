/*
 * Binds a YMTPayUtil to the app event bus so that BaseResp events tagged onWechatResp reach its
 * onWechatResp method. binding is the IEventBinder entry point and casts its argument. bindEvents
 * builds the subscription and returns it inside an UnBinder.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

public final class YMTPayUtil$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(final Object o) {
        return this.bindEvents((YMTPayUtil)o);
    }

    public UnBinder bindEvents(final YMTPayUtil ymtPayUtil) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[] { ymtPayUtil }, this, YMTPayUtil$$EventBinder.changeQuickRedirect, false, 26950, new Class[] { YMTPayUtil.class }, UnBinder.class);
        // If a Robust patch handles this method, the patch's UnBinder is returned and no
        // subscription is created here.
        if (proxy.isSupported) {
            return (UnBinder)proxy.result;
        }
        final UnBinder unBinder = new UnBinder();
        // observeOn moves delivery onto the Android main thread. The subscriber gets only a
        // WeakReference, so this subscription does not keep ymtPayUtil reachable.
        unBinder.add(RxEvents.getInstance().asObservable(BaseResp.class, new String[] { "onWechatResp" }).observeOn(AndroidSchedulers.mainThread()).subscribe(new YMTPayUtil$$EventBinder$1(this, new WeakReference<>(ymtPayUtil))));
        return unBinder;
    }
}
