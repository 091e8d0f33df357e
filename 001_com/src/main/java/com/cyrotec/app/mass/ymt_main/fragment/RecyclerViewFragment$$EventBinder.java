/*
 * Forwards six RxEvents tags to RecyclerViewFragment methods: binding subscribes one Action1 per
 * tag and gathers the subscriptions in one UnBinder that the caller must later unbind. Each
 * handler reaches the fragment only through a WeakReference, so an event that arrives after the
 * fragment has been collected is dropped. The four plain tags are observed on the Android main
 * thread. The two sticky tags use asObservableSticky and Schedulers.immediate(), so their handlers
 * run on whichever thread emits.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class RecyclerViewFragment$$EventBinder implements IEventBinder<RecyclerViewFragment> {
  @Override
  public UnBinder binding(final RecyclerViewFragment subscriber) {
    UnBinder binder = new UnBinder(); 
    // Every handler re-reads this reference and skips the call when it is null, so the
    // subscriptions do not hold the fragment strongly.
    final WeakReference<RecyclerViewFragment> fragmentRef = new WeakReference<>(subscriber);
    binder.add(RxEvents.getInstance().asObservable(java.lang.Integer.class,	"settop_fragment")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer t) {
                // The preRunMethod/sufRunMethod pair brackets the handler body; the other five
                // handlers repeat the same pattern.
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.scrollToTopV2(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    binder.add(RxEvents.getInstance().asObservable(java.lang.String.class,	"STATIC_UPDATE")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
            @Override
            public void call(String t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.updateStatic(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    // Schedulers.immediate() means uploadCardStyle and updatePublishData run on the posting
    // thread, not on the main thread.
    binder.add(RxEvents.getInstance().asObservableSticky(java.util.HashMap.class,	"upload_main_card_style")
        .observeOn(Schedulers.immediate())
        .subscribe(new Action1<HashMap>() {
            @Override
            public void call(HashMap t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.uploadCardStyle(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    binder.add(RxEvents.getInstance().asObservableSticky(java.lang.String.class,	"notify_publish_success")
        .observeOn(Schedulers.immediate())
        .subscribe(new Action1<String>() {
            @Override
            public void call(String t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.updatePublishData(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    // notifyState may insert the upload card and call updateData on the adapter, so this tag is
    // observed on the main thread.
    binder.add(RxEvents.getInstance().asObservable(com.cyrotec.app.sdk.media.improve.uploader.entry.State.class,	"notify_upload_state")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<State>() {
            @Override
            public void call(State t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.notifyState(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    binder.add(RxEvents.getInstance().asObservable(java.lang.String.class,	"location_attention_tag")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
            @Override
            public void call(String t) {
                NBSRunnableInstrumentation.preRunMethod(this);
                RecyclerViewFragment fragment = fragmentRef.get();
                if (fragment != null) {fragment.getLocationRefresh(t);}
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
      }));
    // The fragment stores this UnBinder and unbinds it in onStop, onDetach and onDestroy.
    return binder;
  }
}
