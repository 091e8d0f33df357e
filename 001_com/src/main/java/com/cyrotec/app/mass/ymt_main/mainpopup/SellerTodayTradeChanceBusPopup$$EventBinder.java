/*
 * Connects a SellerTodayTradeChanceBusPopup to the app event bus: binding subscribes it to String
 * events tagged messagedialogs_fragment_isvisible and forwards each payload to onDialogsVisible on
 * the thread that posts the event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * > 事件绑定器
 * <p/>
 */
public final class SellerTodayTradeChanceBusPopup$$EventBinder implements IEventBinder<SellerTodayTradeChanceBusPopup> {

    @Override
    public UnBinder binding(final SellerTodayTradeChanceBusPopup target) {
        final UnBinder unBinder = new UnBinder();

        // The popup is held weakly, so the live subscription alone does not keep a discarded popup
        // in memory; after it is collected, events are simply dropped.
        final WeakReference<SellerTodayTradeChanceBusPopup> targetRef = new WeakReference<>(target);

        //noinspection ALL
        unBinder.add(RxEvents.getInstance().asObservable(String.class, "messagedialogs_fragment_isvisible")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // 对弱引用的对象操作
                        if (targetRef.get() != null) {
                            targetRef.get().onDialogsVisible(data);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The caller owns the returned UnBinder and ends the subscription by unbinding it.
        return unBinder;
    }
}
