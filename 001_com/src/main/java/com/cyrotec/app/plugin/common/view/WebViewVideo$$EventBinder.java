/*
 * Subscribes a WebViewVideo to the "login" and "logout" String events on the RxEvents bus and
 * forwards each event to its logIn or logOut method. The view is held only through a
 * WeakReference, so the bus does not keep it alive, and a handler does nothing once the view is
 * collected. Both subscriptions go into one UnBinder, which the caller must keep and unbind to
 * stop delivery.
 */
package com.cyrotec.app.plugin.common.view;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class WebViewVideo$$EventBinder implements IEventBinder<com.cyrotec.app.plugin.common.view.WebViewVideo> {

  @Override
  public UnBinder binding(final com.cyrotec.app.plugin.common.view.WebViewVideo t) {

    UnBinder voodoo = new UnBinder();
    // Both handlers capture this reference rather than t, so a subscription that is never unbound
    // still lets the view be collected.
    final WeakReference<com.cyrotec.app.plugin.common.view.WebViewVideo> weakRef = new WeakReference<com.cyrotec.app.plugin.common.view.WebViewVideo>(t);

    voodoo.add(RxEvents.getInstance().asObservable(String.class, "login")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1<String>(){
                    @Override
                    public void call(String tag) {
                     // The pre and suf calls bracket each delivery for the instrumentation agent
                     // and must stay paired around the body.
                     NBSRunnableInstrumentation.preRunMethod(this);
                     if(weakRef.get() != null) {
                      weakRef.get().logIn(tag);
           }
                     NBSRunnableInstrumentation.sufRunMethod(this);
          }
         }));

    voodoo.add(RxEvents.getInstance().asObservable(String.class, "logout")
            .observeOn(Schedulers.immediate())
            .subscribe(new Action1<String>(){
                    @Override
                    public void call(String tag) {
                     NBSRunnableInstrumentation.preRunMethod(this);
                     if(weakRef.get() != null) {
                      weakRef.get().logOut(tag);
           }
                     NBSRunnableInstrumentation.sufRunMethod(this);
          }
         }));

    return voodoo;
  }
}
