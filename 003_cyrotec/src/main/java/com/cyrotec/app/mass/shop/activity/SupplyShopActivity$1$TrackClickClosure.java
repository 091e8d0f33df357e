/*
 * onClick in SupplyShopActivity$1 hands this closure to the click logger. Running it calls
 * SupplyShopActivity$1.trackClick with the listener, view and join point at state indices 0, 1 and
 * 2.
 */
package com.cyrotec.app.mass.shop.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$1$TrackClickClosure extends AroundClosure
{
  public SupplyShopActivity$1$TrackClickClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity$1.trackClick((SupplyShopActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
