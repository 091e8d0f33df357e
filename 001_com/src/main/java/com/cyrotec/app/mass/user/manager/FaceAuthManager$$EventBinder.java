/*
 * Subscribes a FaceAuthManager to String events tagged postUdAuthInfo on the RxEvents bus and
 * forwards each payload to handleAuthInfo. The subscription is collected in the returned UnBinder,
 * which the caller keeps in order to unsubscribe later.
 */
package com.cyrotec.app.mass.user.manager;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FaceAuthManager$$EventBinder implements IEventBinder<FaceAuthManager> {

    @Override
    public UnBinder binding(final FaceAuthManager vmt) {
        final UnBinder unBinder=new UnBinder();
        // Held weakly so that the bus subscription alone does not keep the manager reachable;
        // events that arrive after it is collected are dropped.
        final WeakReference<FaceAuthManager> weakRef=new WeakReference<FaceAuthManager>(vmt);

        unBinder.add(
                RxEvents.getInstance().asObservable(String.class,"postUdAuthInfo")
				.observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String o) {
                        if (weakRef.get() != null) {
                            weakRef.get().handleAuthInfo(o);
                        }
                    }
                }));
        return unBinder;
    }
}
