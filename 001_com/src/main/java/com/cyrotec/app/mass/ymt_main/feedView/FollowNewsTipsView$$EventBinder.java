/*
 * Connects a FollowNewsTipsView to the event bus: binding subscribes to String events tagged
 * "refreshMessage", passes each one to the view's doAddUserFromPhoneBook, and returns an UnBinder
 * that owns the subscription so the caller can cancel it. The view is held only through a
 * WeakReference, so the subscription does not keep it alive. Schedulers.immediate() runs the
 * handler on whichever thread emits the event.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FollowNewsTipsView$$EventBinder implements IEventBinder<FollowNewsTipsView> {
    @Override
    public UnBinder binding(final FollowNewsTipsView _host) {
        UnBinder _resultBinder = new UnBinder();
        WeakReference viewRef = new WeakReference(_host);
        String[] tags = {"refreshMessage"};

        _resultBinder.add(RxEvents.getInstance().asObservable(String.class, tags)
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1<String>() {
                private void forwardToView(String refreshMessage) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    FollowNewsTipsView view = (FollowNewsTipsView) viewRef.get();
                    // Once the view has been garbage-collected, the event is dropped without any
                    // effect.
                    if (view != null) {
                        view.doAddUserFromPhoneBook(refreshMessage);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }

                @Override
                public void call(String arg) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    forwardToView(arg);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        return _resultBinder;
    }
}
