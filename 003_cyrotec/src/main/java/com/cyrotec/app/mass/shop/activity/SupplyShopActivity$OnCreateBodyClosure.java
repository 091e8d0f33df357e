/*
 * Closure that calls SupplyShopActivity.onCreateBody with the activity, the saved-state Bundle and
 * the join point held at state indices 0, 1 and 2. The state array must be built in that order.
 */
package com.cyrotec.app.mass.shop.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$OnCreateBodyClosure extends AroundClosure
{
  public SupplyShopActivity$OnCreateBodyClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity.onCreateBody((SupplyShopActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
