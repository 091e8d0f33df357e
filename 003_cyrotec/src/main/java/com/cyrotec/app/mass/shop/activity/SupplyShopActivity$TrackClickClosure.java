/*
 * Closure that calls SupplyShopActivity.trackClick with the activity, view and join point stored
 * at state indices 0, 1 and 2. It returns null and ignores run's args.
 */
package com.cyrotec.app.mass.shop.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$TrackClickClosure extends AroundClosure
{
  public SupplyShopActivity$TrackClickClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity.trackClick((SupplyShopActivity) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
