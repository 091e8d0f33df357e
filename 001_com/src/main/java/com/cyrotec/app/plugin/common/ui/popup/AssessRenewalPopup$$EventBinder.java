/*
 * Connects an AssessRenewalPopup to the event bus. binding subscribes to events tagged
 * "pay_succ_notify_weex" that carry a Map, moves delivery to the Android main thread and passes
 * each event to the popup's onPaySuccResultPop. The returned UnBinder holds the subscription so
 * the caller can cancel it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class AssessRenewalPopup$$EventBinder implements IEventBinder<AssessRenewalPopup> {

    /**
     * 将事件总线上的事件绑定到目标对象的处理方法
     *
     * @param target 对应的目标对象
     * @return 事件管理器，用于取消订阅
     */
    @Override
    public UnBinder binding(AssessRenewalPopup target) {
        UnBinder unBinder = new UnBinder();
        // The popup is held only weakly, so the live subscription does not keep a dismissed popup
        // in memory. Events that arrive after the popup has been collected are dropped by the null
        // check below.
        WeakReference<AssessRenewalPopup> targetWeakRef = new WeakReference<>(target);
        unBinder.add(
                RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (targetWeakRef.get() != null)
                                    targetWeakRef.get().onPaySuccResultPop((Map) o);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        })
        );
        return unBinder;
    }
}
