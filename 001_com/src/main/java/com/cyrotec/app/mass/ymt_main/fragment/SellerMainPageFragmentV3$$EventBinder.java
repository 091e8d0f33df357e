/*
 * Connects a SellerMainPageFragmentV3 to the RxEvents bus: binding() subscribes to four tags and
 * forwards each payload to the fragment's matching handler. All subscriptions go into one UnBinder
 * that is returned to the caller, and the fragment stores it and unbinds it in onDestroyView. The
 * fragment is reached only through a WeakReference, so an event that arrives after it has been
 * collected is dropped.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.mass.ymt_main.entity.TipsLocation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SellerMainPageFragmentV3$$EventBinder implements IEventBinder<SellerMainPageFragmentV3> {
  @Override
  public UnBinder binding(final SellerMainPageFragmentV3 __EventBusClass) {
    UnBinder binding=new UnBinder();
    // A weak reference keeps these long-lived bus subscriptions from holding the fragment in
    // memory.
    final WeakReference<SellerMainPageFragmentV3> reference=new WeakReference<SellerMainPageFragmentV3>(__EventBusClass);
    // Each tag is paired with a payload type; here any object posted under the empty-header tag
    // reaches setEmptyTitle.
    Observable<java.lang.Object> o1=RxEvents.getInstance().asObservable(Object.class, new String[]{"action_display_title_empty_headers"});
    binding.add(o1
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
      @Override
      public void call(Object __e) {
        // The handler body sits between instrumentation pre and post calls, which run even when
        // the fragment is gone.
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.preRunMethod(this);
        if (reference.get() != null)
          reference.get().setEmptyTitle(__e);
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    Observable<com.cyrotec.app.mass.ymt_main.entity.TipsLocation> o2=RxEvents.getInstance().asObservable(TipsLocation.class, new String[]{"action_display_tips"});
    binding.add(o2
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TipsLocation>() {
      @Override
      public void call(TipsLocation __e) {
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.preRunMethod(this);
        if (reference.get() != null)
          reference.get().receiveTips(__e);
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The tag string equals the fragment's KEY_PUBLISH_SUPPLY constant, so publish results reach
    // receivePublishRes on the main thread.
    Observable<java.lang.String> o3=RxEvents.getInstance().asObservable(String.class, new String[]{"key_publish_supply"});
    binding.add(o3
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
      @Override
      public void call(String __e) {
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.preRunMethod(this);
        if (reference.get() != null)
          reference.get().receivePublishRes(__e);
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    Observable<java.lang.Integer> o4=RxEvents.getInstance().asObservable(Integer.class, new String[]{"scrollTag"});
    // Unlike the other three, scroll requests are not moved to the main thread, so onScrollTag
    // runs on whatever thread posted the event.
    binding.add(o4
        .observeOn(Schedulers.immediate())
        .subscribe(new Action1<Integer>() {
      @Override
      public void call(Integer __e) {
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.preRunMethod(this);
        if (reference.get() != null)
        	reference.get().onScrollTag(__e);
        com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    return binding;
  }
}
