/*
 * Subscribes a FindGoodsCardItemView to the "purchase_publish_success" event on the shared
 * RxEvents bus and returns that subscription in an UnBinder, which the view cancels when it leaves
 * the window. The listener reaches the view only through a weak reference. It skips the event once
 * that reference is cleared, and otherwise runs purchasePublishSuccess on the thread that posted
 * the event.
 */
package com.cyrotec.app.mass.supply.viewItem;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FindGoodsCardItemView$$EventBinder implements IEventBinder<FindGoodsCardItemView> {
    @Override
    public UnBinder binding(final FindGoodsCardItemView object) {
        UnBinder unBinder = new UnBinder();
        final WeakReference weakReference = new WeakReference(object);

        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"purchase_publish_success"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            public void call(Object broadcast) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (weakReference.get() != null) {
                    ((FindGoodsCardItemView) weakReference.get()).purchasePublishSuccess(broadcast);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unBinder;
    }
}
