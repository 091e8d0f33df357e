/*
 * Subscribes a MarketActivity to bus events of type CommonPopupEntity tagged "SHOW_COMMON_POUP"
 * and returns that subscription inside an UnBinder, the caller's only handle for releasing it.
 */
package com.cyrotec.app.mass.market;

import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import rx.schedulers.Schedulers;

public final class MarketActivity$$EventBinder implements IEventBinder<MarketActivity> {
  @Override
  public UnBinder binding(final MarketActivity target) {
    return bindActivity(target);
  }

  public UnBinder bindActivity(final MarketActivity target) {
    UnBinder unBinder = new UnBinder();
    // Schedulers.immediate() keeps delivery on the emitting thread, so the dialog-building code in
    // handleCommonPopup runs on whichever thread posts the event.
    unBinder.add(RxEvents.getInstance().asObservable(CommonPopupEntity.class, new String[]{"SHOW_COMMON_POUP"})
    .observeOn(Schedulers.immediate())
    .subscribe(new MarketActivity$$EventBinder$1(this,target)));
    return unBinder;
  }
}
