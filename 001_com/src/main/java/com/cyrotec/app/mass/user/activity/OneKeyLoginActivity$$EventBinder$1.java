/*
 * Forwards a WeChat BaseResp event, delivered through an Rx Action1, to the login activity's
 * handleWechatResp. It holds the activity only through a WeakReference, so the subscription does
 * not keep the screen reachable. When that reference has been cleared, the event is dropped.
 */
package com.cyrotec.app.mass.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class OneKeyLoginActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity$$EventBinder binder;
    final WeakReference activityRef;

    OneKeyLoginActivity$$EventBinder$1(OneKeyLoginActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    @Override
    public void call(Object event) {
        // The cast throws ClassCastException if the stream ever delivers something other than a
        // BaseResp.
        dispatchWechatResp((BaseResp) event);
    }

    public void dispatchWechatResp(BaseResp resp) {
        // When a Robust patch is installed and reports that it handled this call, the body below
        // is skipped.
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 7275, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null once the activity has been garbage-collected; in that case nothing happens.
        if (activityRef.get() != null) {
            ((OneKeyLoginActivity) activityRef.get()).handleWechatResp(resp);
        }
    }
}
