/*
 * Connects a FaceOcrManager to the RxEvents bus. bindHost subscribes to ArrayList events tagged
 * postUdAuthInfo and forwards each one to the host's onUdAuthInfoPosted. It returns an UnBinder
 * that holds the subscription so the subscription can be released later.
 */
package com.cyrotec.app.mass.face_ocr;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FaceOcrManager$$EventBinder implements IEventBinder<FaceOcrManager> {
    public UnBinder binding(FaceOcrManager host) {
        return bindHost(host);
    }
    public UnBinder bindHost(final com.cyrotec.app.mass.face_ocr.FaceOcrManager host) {
        UnBinder unBinder = new UnBinder();
        // Schedulers.immediate() runs the callback on whichever thread posts the event.
        Subscription subscription = RxEvents.getInstance().asObservable(java.util.ArrayList.class, new String[]{"postUdAuthInfo"}).observeOn(Schedulers.immediate()).subscribe(new Action1<ArrayList>() {
            @Override
            public void call(ArrayList p1) {
                host.onUdAuthInfoPosted(p1);
            }
        });
        unBinder.add(subscription);

        return unBinder;
    }
}
