/*
 * Forwards each BaseResp event delivered through an RxJava Action1 to
 * SmsVerifyActivity.onWechatResp. It holds the activity only through a WeakReference, so this
 * subscriber does not keep the activity from being collected.
 */
package com.cyrotec.app.mass.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SmsVerifyActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity$$EventBinder binder;
    final WeakReference reference;

    SmsVerifyActivity$$EventBinder$1(SmsVerifyActivity$$EventBinder smsVerifyActivity$$EventBinder, WeakReference weakReference) {
        this.binder = smsVerifyActivity$$EventBinder;
        this.reference = weakReference;
    }

    @Override
    public void call(Object t) {
        // The cast assumes the subscribed stream emits only BaseResp objects; any other type
        // throws ClassCastException.
        onResp((BaseResp) t);
    }

    public void onResp(BaseResp respParam) {
        // When PatchProxy reports the call as supported, it has already handled it and the local
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{respParam}, this, changeQuickRedirect, false, 7487, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null referent means the activity has been collected, and the event is silently
        // dropped.
        if (this.reference.get() != null) {
            ((SmsVerifyActivity) this.reference.get()).onWechatResp(respParam);
        }
    }
}
