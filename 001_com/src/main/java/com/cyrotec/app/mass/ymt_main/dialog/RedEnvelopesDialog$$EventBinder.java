/*
 * Subscribes a dialog to RxBus events tagged onWechatResp that carry a BaseResp, and hands each
 * one to the dialog's handleWechatResp on the Android main thread. The dialog is held through a
 * WeakReference, so the subscription alone does not keep it reachable. The returned UnBinder owns
 * the subscription and must be unbound to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * RxBus 事件监听绑定器，将 onWechatResp 事件在主线程分发给 {@link RedEnvelopesDialog#handleWechatResp(BaseResp)}。
**/

public final class RedEnvelopesDialog$$EventBinder implements IEventBinder<RedEnvelopesDialog> {

    @Override
    public UnBinder binding(RedEnvelopesDialog target) {
        UnBinder unBinder = new UnBinder();

        final WeakReference<RedEnvelopesDialog> weakRef = new WeakReference<>(target);

        unBinder.add(RxEvents.getInstance().asObservable(BaseResp.class, new String[] {"onWechatResp"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp response) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // The referent can be cleared between two events. Once it is cleared, any
                        // later response is dropped without effect.
                        if (weakRef.get() != null) {
                            weakRef.get().handleWechatResp(response);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        return unBinder;
    }
}
