/*
 * Routes a WeChat SDK BaseResp received on an RxJava stream to the publish screen: call casts the
 * payload, and onWechatResp forwards it to the activity's onWechatResp.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PublishMomentsActivityV2$$EventBinder$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivityV2$$EventBinder binder;
    final WeakReference activityRef;

    PublishMomentsActivityV2$$EventBinder$3(PublishMomentsActivityV2$$EventBinder publishMomentsActivityV2$$EventBinder, WeakReference weakReference) {
        this.binder = publishMomentsActivityV2$$EventBinder;
        activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        onWechatResp((BaseResp) obj);
    }

    public void onWechatResp(BaseResp baseResp) {
        // A registered patch takes over the call when PatchProxy marks it supported, and the
        // forwarding below then does not run.
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 13020, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no activity left behind the weak reference, there is nothing to notify.
        if (activityRef.get() != null) {
            ((PublishMomentsActivityV2) activityRef.get()).onWechatResp(baseResp);
        }
    }
}
