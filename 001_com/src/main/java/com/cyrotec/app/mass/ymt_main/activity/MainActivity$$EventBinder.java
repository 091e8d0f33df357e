/*
 * Subscribes a MainActivity to nine named RxEvents channels and returns a single UnBinder holding
 * every subscription. Each channel carries one value type, and each value is passed to one
 * MainActivity method. Eight channels deliver on the Android main thread; "rx_text_config" uses
 * Schedulers.immediate() instead. The activity is held only through a WeakReference, so the
 * subscriptions never keep it reachable, and every callback does nothing once it has been
 * collected.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Channels are matched by name string, so each key here must equal the name that publishers use on
 * RxEvents.
 */
public final class MainActivity$$EventBinder implements IEventBinder<MainActivity> {
  @Override
  public UnBinder binding(final MainActivity target) {
     UnBinder unBinder = new UnBinder();
     final WeakReference targetRef = new WeakReference<>(target);

    // Boolean values on "doUpdateHost" go to refreshRedDotByPhone.
    unBinder.add(RxEvents.getInstance().asObservable(Boolean.class,"doUpdateHost").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
        @Override
        public void call(Boolean o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Checked on each delivery, since the activity may be collected between subscribing
            // and an event arriving.
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).refreshRedDotByPhone(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    unBinder.add(RxEvents.getInstance().asObservable(Integer.class,"com.cyrotec.app.mass.ymt_main_tab").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).setNumberBadge(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    // The Map arrives with no key or value types checked here and is passed to videoState as it
    // is.
    unBinder.add(RxEvents.getInstance().asObservable(Map.class,"video_state").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map>() {
        @Override
        public void call(Map o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).videoState(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    unBinder.add(RxEvents.getInstance().asObservable(Object.class,"video_page_changed").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
        @Override
        public void call(Object o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).videoPageChanged(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    unBinder.add(RxEvents.getInstance().asObservable(PopupResult.class,"purchase_rank_lead_customer_popup").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PopupResult>() {
        @Override
        public void call(PopupResult o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).showFindPurchaseBottomPush(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    // With Schedulers.immediate(), setSellerTestResponse runs on whatever thread posted the event,
    // not necessarily the main thread.
    unBinder.add(RxEvents.getInstance().asObservable(MainPageApi.SellerTestResponse.class,"rx_text_config").observeOn(Schedulers.immediate()).subscribe(new Action1<MainPageApi.SellerTestResponse>() {
        @Override
        public void call(MainPageApi.SellerTestResponse o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).setSellerTestResponse(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    unBinder.add(RxEvents.getInstance().asObservable(Boolean.class,"tab_mine_number").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
        @Override
        public void call(Boolean o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).onMineRedDotRequested(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    // The String on "select_publish_tab" is passed unchanged to handlePageAction.
    unBinder.add(RxEvents.getInstance().asObservable(String.class,"select_publish_tab").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
        @Override
        public void call(String o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).handlePageAction(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    // The payload is typed only as Object and passed to onTabInfoUpdated as it is.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class,"AppActivityManagerAppForegroundedEvent.YmtMainApp").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
        @Override
        public void call(Object o) {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(targetRef.get() != null){
                    ((MainActivity) targetRef.get()).onTabInfoUpdated(o);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }));
    // All the subscriptions made above are in this one holder.
    return unBinder;
   }
}
