/*
 * Subscribes a VideoDraftActivity to two tagged string events on the RxEvents bus and returns an
 * UnBinder holding both subscriptions, so the caller can cancel them together. "event_edit" is
 * routed to showEdit and "event_selected_change" to showDelNum. Both handlers reach the activity
 * only through one shared weak reference, so they do nothing once it has been collected.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VideoDraftActivity$$EventBinder implements IEventBinder {
    @Override
    public UnBinder binding(Object boundTarget) {
        final VideoDraftActivity target = (VideoDraftActivity) boundTarget;
        //观察者生命周期管理容器
        UnBinder unbinder = new UnBinder();
        //利用弱引用，避免订阅事件造成的内存泄露
        WeakReference<VideoDraftActivity> weakReference = new WeakReference<VideoDraftActivity>(target);
        // Schedulers.immediate() runs the handler on whichever thread posted the event, so the
        // poster decides the thread that showEdit uses to touch views.
        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_edit"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A null referent means the activity is gone, and the event is dropped rather than
                // failing.
                if (weakReference.get() != null){
                    weakReference.get().showEdit(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        unbinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"event_selected_change"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The event string is passed along, but showDelNum reads the selection from the
                // adapter, not from this value.
                if (weakReference.get() != null){
                    weakReference.get().showDelNum(s);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unbinder;
    }

}
