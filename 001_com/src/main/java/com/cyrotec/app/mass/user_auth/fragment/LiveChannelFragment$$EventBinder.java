/*
 * Forwards three RxEvents bus tags to the fragment's handlers: binding subscribes to the Boolean
 * pay-with-tcoin callback tag and to the two String recommend-user tags, and passes each event to
 * the matching fragment method. All three subscriptions go into one UnBinder, which the caller
 * must unbind to stop delivery.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LiveChannelFragment$$EventBinder implements IEventBinder<LiveChannelFragment> {
    @Override
    public UnBinder binding(LiveChannelFragment eventProcessor) {
        UnBinder unBinder = new UnBinder();
        // Held weakly so the bus subscriptions do not keep a discarded fragment reachable; events
        // that arrive after it has been collected are dropped.
        WeakReference<LiveChannelFragment> weakReference = new WeakReference<>(eventProcessor);
        // Schedulers.immediate runs the handler on whichever thread posts the event, so the poster
        // decides the thread.
        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"start_do_pay_with_tcoin_callback"}).observeOn(Schedulers.immediate()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean param0) {
                        if (weakReference.get() != null) {
                            weakReference.get().onPayWithTcoinCallback(param0);
                        }
                    }
                })
        );
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"add_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String param0) {
                        if (weakReference.get() != null) {
                            weakReference.get().onAddRecommendUser(param0);
                        }
                    }
                })
        );
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"remove_recommend_user"}).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String param0) {
                        if (weakReference.get() != null) {
                            weakReference.get().onRemoveRecommendUser(param0);
                        }
                    }
                })
        );
        return unBinder;
    }

}
