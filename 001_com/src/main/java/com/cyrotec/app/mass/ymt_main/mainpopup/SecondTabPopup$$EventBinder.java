/*
 * Subscribes a SecondTabPopup to the RxEvents bus so that each "dismissTabTips" String event
 * reaches its onDismissTabTips on the Android main thread. binding makes one subscription and
 * returns it inside an UnBinder. The popup is held only through a WeakReference, so the
 * subscription does not keep it reachable, and an event that arrives after the popup has been
 * collected is dropped.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class SecondTabPopup$$EventBinder implements IEventBinder<SecondTabPopup> {


    @Override
    public UnBinder binding(SecondTabPopup popup) {

        UnBinder binder = new UnBinder();
        final WeakReference<SecondTabPopup> popupRef = new WeakReference<SecondTabPopup>(popup);
        binder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"dismissTabTips"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String s) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                onEvent(s);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                            
                            public void onEvent(String s) {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (popupRef.get() != null) {
                                    popupRef.get().onDismissTabTips(s);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }
                )
        );
        // The caller owns this UnBinder and must unbind it to end the subscription; SecondTabPopup
        // does this in its dismiss.
        return binder;
    }

}
