/*
 * Forwards each CommonPopupEntity delivered by an Rx subscription straight to the activity's
 * handleCommonPopup, on whatever thread the subscription delivers it.
 */
package com.cyrotec.app.mass.market;

import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;

import rx.functions.Action1;

class MarketActivity$$EventBinder$1 implements Action1<CommonPopupEntity> {
  final MarketActivity$$EventBinder binder;

  final MarketActivity activity;

  MarketActivity$$EventBinder$1(final MarketActivity$$EventBinder binder,
      final MarketActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void call(final CommonPopupEntity entity) {
    dispatchPopup(entity);
  }

  /**
   * This class can call handleCommonPopup directly because it is in the same package and that
   * method is package-private.
   */
  public void dispatchPopup(final CommonPopupEntity entity) {
    this.activity.handleCommonPopup(entity);
  }
}
