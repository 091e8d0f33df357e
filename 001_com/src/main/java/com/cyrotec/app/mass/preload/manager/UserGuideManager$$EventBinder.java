/*
 * Routes two RxEvents tags to a UserGuideManager: "show_user_guide" events go to onShowUserGuide
 * and "view_prepared" strings go to onViewPrepared. The manager is held only through a
 * WeakReference, so these subscriptions do not keep it reachable. Each event is skipped if the
 * manager has already been collected.
 */
package com.cyrotec.app.mass.preload.manager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class UserGuideManager$$EventBinder implements IEventBinder<com.cyrotec.app.mass.preload.manager.UserGuideManager> {
  @Override
  public UnBinder binding(UserGuideManager instance) {
    UnBinder binder = new UnBinder();
    // Both subscriptions share this one weak reference, and each resolves it again on every event.
    final WeakReference<com.cyrotec.app.mass.preload.manager.UserGuideManager> managerWeakReference = new WeakReference<>(instance);

    // Schedulers.immediate() runs the handler on the thread that posted the event, with no thread
    // hop.
    binder.add(RxEvents.getInstance().asObservable(UserGuideEventEntity.class,"show_user_guide").observeOn(Schedulers.immediate()).subscribe(new Action1<UserGuideEventEntity>() {
      @Override
      public void call(UserGuideEventEntity event) {
      	NBSRunnableInstrumentation.preRunMethod(this);
      	com.cyrotec.app.mass.preload.manager.UserGuideManager manager = managerWeakReference.get();
      	if(manager != null) {
      		manager.onShowUserGuide(event);
      	}
      	NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    binder.add(RxEvents.getInstance().asObservable(String.class,"view_prepared").observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
      @Override
      public void call(String tag) {
      	NBSRunnableInstrumentation.preRunMethod(this);
      	com.cyrotec.app.mass.preload.manager.UserGuideManager manager = managerWeakReference.get();
      	if(manager != null) {
      		manager.onViewPrepared(tag);
      	}
      	NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The returned UnBinder holds both subscriptions, so a caller can release them together.
    return binder;
  }
}
