/*
 * Connects a MarketListFragment to the RxEvents bus by subscribing to YmtResponse events tagged
 * "ApplyTrialSucceed". Each event is moved to the Android main thread and passed to the fragment's
 * onTrialSucceeded. binding delegates to bindFragment, and the returned UnBinder holds the
 * subscription so the caller can release it.
 */
package com.cyrotec.app.mass.market.fragments;

import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MarketListFragment$$EventBinder implements IEventBinder<MarketListFragment> {
  @Override
  public UnBinder binding(MarketListFragment obj) {
    return bindFragment(obj);
  }

  public UnBinder bindFragment(final MarketListFragment fragment) {
    UnBinder unBinder = new UnBinder();
    // The tag filter limits delivery to trial-success responses, and observeOn lets the fragment
    // touch its views in the handler.
    unBinder.add(RxEvents.getInstance().asObservable(YmtResponse.class,new String[]{"ApplyTrialSucceed"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        forwardResponse((YmtResponse) o);
      }

      public void forwardResponse(final YmtResponse response) {
        fragment.onTrialSucceeded(response);
      }
    }));
    return unBinder;
  }
}
