/*
 * Subscribes a fragment to the "start_do_pay_with_tcoin_callback" Boolean event on the RxEvents
 * bus and passes each value to its onTcoinPayCallback. The returned UnBinder holds the
 * subscription so the caller can cancel it later. The fragment is reached only through a weak
 * reference, so the subscription by itself does not keep the fragment alive.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class VideoChannelNormalFragment$$EventBinder implements IEventBinder<VideoChannelNormalFragment> {
    @Override
    public UnBinder binding(final VideoChannelNormalFragment fragment) {
        final UnBinder unBinder = new UnBinder();
        final WeakReference<VideoChannelNormalFragment> fragmentRef = new WeakReference<>(fragment);

        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, "start_do_pay_with_tcoin_callback")
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(final Boolean p1) {
                                   // Once the fragment has been collected, the event is dropped
                                   // silently.
                                   if (fragmentRef.get() != null) {
                                       fragmentRef.get().onTcoinPayCallback(p1);
                                   }
                               }
                           }
                ));
        return unBinder;
    }
}
