/*
 * Subscribes a fragment to three tagged bus events and hands each payload to the matching handler
 * on the main thread. All three subscriptions go into one UnBinder that is returned to the caller,
 * and disposing it stops delivery. The fragment is reached only through a weak reference, so these
 * subscriptions do not keep it alive; after it is collected, events are ignored.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FlutterSellerMainPageFragment$$EventBinder implements IEventBinder<FlutterSellerMainPageFragment> {
    @Override
    public UnBinder binding(final FlutterSellerMainPageFragment host) {
        final UnBinder unBinder = new UnBinder();
        // Every callback below reads this reference instead of capturing host directly.
        final WeakReference<FlutterSellerMainPageFragment> ref = new WeakReference<FlutterSellerMainPageFragment>(host);
        Subscription sub = null;
        // String payloads with this tag go to receivePublishRes, which stores the page tag used by
        // later requests.
        sub = RxEvents.getInstance().asObservable(java.lang.String.class, "key_publish_supply").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<java.lang.String>(){
            public void call(java.lang.String v){
                NBSRunnableInstrumentation.preRunMethod(this);
                // A cleared reference means the fragment is gone, so the event is dropped.
                if (ref.get() != null) {
                    ref.get().receivePublishRes(v);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        unBinder.add(sub);

        sub = RxEvents.getInstance().asObservable(java.lang.String.class, "setWechatSucceed").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<java.lang.String>(){
            public void call(java.lang.String v){
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().setWechatSucceed(v);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        unBinder.add(sub);

        // This tag carries any Object; the handler ignores the value and only triggers a reload.
        sub = RxEvents.getInstance().asObservable(java.lang.Object.class, "new_publish_refresh_main_header").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<java.lang.Object>(){
            public void call(java.lang.Object v){
                NBSRunnableInstrumentation.preRunMethod(this);
                if (ref.get() != null) {
                    ref.get().newPublishRefreshMainHeader(v);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        unBinder.add(sub);

        // The caller owns this UnBinder and must dispose it to end all three subscriptions
        // together.
        return unBinder;
    }
}
