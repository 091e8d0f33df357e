/*
 * Subscribes a FaceAuthTask to "postUdAuthInfo" String events from RxEvents, delivering each on
 * the posting thread through Schedulers.immediate(), and returns the UnBinder that ends the
 * subscription.
 */
package com.cyrotec.app.sdk.ocr;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FaceAuthTask$$EventBinder implements IEventBinder {

	@Override
	public UnBinder binding(Object boundTarget) {
		final FaceAuthTask target = (FaceAuthTask) boundTarget;
		UnBinder unBinder = new UnBinder();

		// A weak reference keeps the subscription from holding the task reachable.
		final WeakReference<FaceAuthTask> targetReference = new WeakReference<>(target);



		unBinder.add(RxEvents.getInstance().asObservable(String.class,
				"postUdAuthInfo"
				).observeOn(Schedulers.immediate()).subscribe(new Action1<String>() {

            public void onUdAuthInfo(String s) {
                // The task may already have been collected, so the event is dropped.
                if (targetReference.get() == null) {
                    return;
                }
                targetReference.get().postUdAuthInfo(s);
            }

            @Override
				public void call(String s) {
					onUdAuthInfo(s);
				}
			}));


		return unBinder;
	}
}
