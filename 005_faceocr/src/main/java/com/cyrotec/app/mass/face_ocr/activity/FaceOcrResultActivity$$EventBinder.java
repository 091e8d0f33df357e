/*
 * Connects a FaceOcrResultActivity to two tagged event streams from RxEvents. Boolean events
 * tagged "showOcrAuthResult" and Integer events tagged "showOcrNetworkStatus" go to the activity
 * methods of the same names. binding delegates to bindActivity, which collects both subscriptions
 * in one UnBinder so the caller can release them together.
 */
package com.cyrotec.app.mass.face_ocr.activity;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FaceOcrResultActivity$$EventBinder implements IEventBinder<com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity> {
  @Override
  public UnBinder binding(final com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity target) {
    return bindActivity(target);
  }

  public UnBinder bindActivity(final com.cyrotec.app.mass.face_ocr.activity.FaceOcrResultActivity activity) {
    UnBinder unbinder=new UnBinder();
    // Schedulers.immediate() runs the handler on whichever thread delivers the event, so the
    // activity method runs on the posting thread with no thread hop.
    unbinder.add(RxEvents.getInstance()
      .asObservable(Boolean.class,new String[]{"showOcrAuthResult"})
      .observeOn(Schedulers.immediate())
      .subscribe(new Action1<Boolean>() {
        @Override
        public void call(Boolean data) {
          onAuthResult(data);
        }

        public void onAuthResult(Boolean authSuccess) {
          activity.showOcrAuthResult(authSuccess);
        }
      }));
    unbinder.add(RxEvents.getInstance()
      .asObservable(Integer.class,new String[]{"showOcrNetworkStatus"})
      .observeOn(Schedulers.immediate())
      .subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer data) {
          onNetworkStatus(data);
        }

        public void onNetworkStatus(Integer loadingStatus) {
          activity.showOcrNetworkStatus(loadingStatus);
        }
      }));

    return unbinder;
  }
}
