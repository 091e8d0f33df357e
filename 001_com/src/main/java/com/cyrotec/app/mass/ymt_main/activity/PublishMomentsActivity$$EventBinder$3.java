/*
 * Passes WeChat SDK responses (BaseResp) received as RxJava events to
 * PublishMomentsActivity.onWechatResp. The activity is reached only through a WeakReference, so a
 * closed screen can still be collected.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PublishMomentsActivity$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity$$EventBinder binder;
    final WeakReference activityRef;

    PublishMomentsActivity$$EventBinder$3(PublishMomentsActivity$$EventBinder publishMomentsActivity$$EventBinder, WeakReference weakReference) {
        this.binder = publishMomentsActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast assumes the event carries a BaseResp or one of its subclasses; anything else
        // fails with ClassCastException.
        onWechatResult((BaseResp) obj);
    }

    public void onWechatResult(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 12970, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens once the activity has been collected.
        if (this.activityRef.get() != null) {
            ((PublishMomentsActivity) this.activityRef.get()).onWechatResp(baseResp);
        }
    }
}
