/*
 * Connects a TradingEvaluationManager to the RxEvents bus. binding subscribes one handler for
 * Intent events and one for IEventCallback events, both on the tag
 * TradingEvaluationManager.INTENT_ACTION_EVALUATE_PUSH_RECEIVE, and forwards each event to the
 * matching onEvent overload. Both subscriptions go into the one UnBinder returned to the caller,
 * which is how they are released later.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class TradingEvaluationManager$$EventBinder implements IEventBinder<TradingEvaluationManager> {

    @Override
    public UnBinder binding(final TradingEvaluationManager target) {
        UnBinder unbinder = new UnBinder();
        // The handlers hold the target only weakly, so the bus subscriptions do not keep it
        // reachable; once it is collected, events are dropped.
        final WeakReference<TradingEvaluationManager> targetRef = new WeakReference<TradingEvaluationManager>(target);

        // binding: @Receive public void onEvent(Intent intent)
        unbinder.add(RxEvents.getInstance().asObservable(Intent.class, TradingEvaluationManager.INTENT_ACTION_EVALUATE_PUSH_RECEIVE).observeOn(Schedulers.immediate()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Schedulers.immediate makes this run on the posting thread; a null referent here
                // means the target is gone and the event is ignored.
                TradingEvaluationManager t = targetRef.get();
                if (t != null) {
                    t.onEvent(intent);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        // binding: @Receive public void onEvent(IEventCallback event)
        unbinder.add(RxEvents.getInstance().asObservable(IEventCallback.class, TradingEvaluationManager.INTENT_ACTION_EVALUATE_PUSH_RECEIVE).observeOn(Schedulers.immediate()).subscribe(new Action1<IEventCallback>() {
            @Override
            public void call(IEventCallback eventCallback) {
                NBSRunnableInstrumentation.preRunMethod(this);
                TradingEvaluationManager t = targetRef.get();
                if (t != null) {
                    t.onEvent(eventCallback);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));

        return unbinder;
    }
}
