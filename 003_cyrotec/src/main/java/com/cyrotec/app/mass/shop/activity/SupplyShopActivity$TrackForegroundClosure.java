/*
 * Closure that calls SupplyShopActivity.trackForeground with the activity at state index 0 and the
 * join point at index 1. run's args are unused.
 */
package com.cyrotec.app.mass.shop.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$TrackForegroundClosure extends AroundClosure
{
  public SupplyShopActivity$TrackForegroundClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity.trackForeground((SupplyShopActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
