/*
 * Connects a FlutterChatPageFragment to two RxEvents topics and returns one UnBinder that holds
 * both subscriptions. Each topic is observed on the Android main thread and forwarded to the
 * matching fragment method. The caller must unbind the returned UnBinder to stop delivery.
 */
package com.cyrotec.app.mass.flutter.fragment;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FlutterChatPageFragment$$EventBinder implements IEventBinder<FlutterChatPageFragment> {

    @Override
    public UnBinder binding(final FlutterChatPageFragment target) {
        UnBinder unBinder = new UnBinder();


        // The subscriptions reach the fragment only through this weak reference, so they do not
        // keep it alive. Once the fragment is collected, the null checks below drop incoming
        // events.
        WeakReference<FlutterChatPageFragment> objRef = new WeakReference<>(target);

        // ArrayList payloads on the push_new_chat_secretary_msg tag go to onNewChatMessages. The
        // raw list is passed on without checking its element type.
        unBinder.add(RxEvents.getInstance().asObservable(ArrayList.class,
                "push_new_chat_secretary_msg").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    public void onEvent(ArrayList list) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (objRef.get() != null) {
                            objRef.get().onNewChatMessages(list);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                }));


        // Intent payloads on update_message_status_ui are routed to onMessageStatusUpdate in the
        // same way.
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, "update_message_status_ui").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    public void onEvent(Intent intent) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (objRef.get() != null) {
                            objRef.get().onMessageStatusUpdate(intent);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                    @Override
                    public void call(Intent o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                }));

        return unBinder;
    }
}
