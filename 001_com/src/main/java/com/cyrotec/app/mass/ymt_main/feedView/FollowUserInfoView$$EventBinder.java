/*
 * Subscribes a FollowUserInfoView to the phone-book add result on the shared RxEvents bus, and
 * passes each Boolean to the view's doAddUserFromPhoneBook on the Android main thread. The view is
 * held only weakly. The returned UnBinder owns the subscription, and delivery continues until it
 * is unbound.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FollowUserInfoView$$EventBinder implements IEventBinder<FollowUserInfoView> {

    public FollowUserInfoView$$EventBinder() {
    }

    /**
     * Creates a new subscription on each call. The caller must keep the returned UnBinder and
     * unbind it later.
     */
    @Override
    public UnBinder binding(final FollowUserInfoView base) {
        UnBinder eventUnBinder = new UnBinder();
        // The subscription holds only a weak reference, so it does not keep the view alive. If the
        // view has been collected, events are skipped.
        final WeakReference weakView = new WeakReference<>(base);

        //注册事件方法，绑定事件tag
        eventUnBinder.add(RxEvents.getInstance().asObservable(Boolean.class,
                "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    // Forwards one result to the view if the view still exists. The
                    // instrumentation calls before and after bracket the body.
                    public void onEvent(Boolean event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (weakView.get() != null) {
                            ((FollowUserInfoView) weakView.get()).doAddUserFromPhoneBook(event);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    // The Action1 entry point. It receives the raw Object, casts it to Boolean and
                    // passes it to onEvent.
                    @Override
                    public void call(Object event) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        onEvent((Boolean) event);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));

        // FollowUserInfoView stores this UnBinder and unbinds it when its window stops being
        // visible.
        return eventUnBinder;
    }
}
