/*
 * Subscriber that passes each BaseResp event from the bus to a YMTPayUtil it holds only weakly.
 * YMTPayUtil$$EventBinder creates one for each bound instance. call casts the emitted object and
 * hands it to handleWechatResp, which forwards it to onWechatResp unless the target has already
 * been collected.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class YMTPayUtil$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil$$EventBinder binder;
    final WeakReference reference;

    YMTPayUtil$$EventBinder$1(final YMTPayUtil$$EventBinder binder, final WeakReference reference) {
        this.binder = binder;
        this.reference = reference;
    }

    @Override
    public void call(final Object o) {
        this.handleWechatResp((BaseResp)o);
    }

    public void handleWechatResp(final BaseResp baseResp) {
        // When an installed Robust patch reports isSupported, the patched code has already handled
        // the response and this body is skipped.
        if (PatchProxy.proxy(new Object[] { baseResp }, this, YMTPayUtil$$EventBinder$1.changeQuickRedirect, false, 26951, new Class[] { BaseResp.class }, Void.TYPE).isSupported) {
            return;
        }
        // A WeakReference does not keep the pay util alive. Once it has been collected, get
        // returns null and the event is dropped without error.
        if (this.reference.get() == null) {
            return;
        }
        ((YMTPayUtil)this.reference.get()).onWechatResp(baseResp);
    }
}
