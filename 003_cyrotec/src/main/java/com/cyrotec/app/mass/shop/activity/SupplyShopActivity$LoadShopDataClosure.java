/*
 * Closure that calls SupplyShopActivity.loadShopData with the activity at state index 0 and the
 * join point at index 1. It ignores run's args and returns null.
 */
package com.cyrotec.app.mass.shop.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$LoadShopDataClosure extends AroundClosure
{
  public SupplyShopActivity$LoadShopDataClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity.loadShopData((SupplyShopActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
