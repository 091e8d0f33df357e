/*
 * AroundClosure whose run forwards the captured listener, view and join point to
 * SupplyShopActivity$1.onShareBody$advice. trackClick in that class fills the state array in
 * exactly that order, and run ignores its args.
 */
package com.cyrotec.app.mass.shop.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupplyShopActivity$1$ShareBodyClosure extends AroundClosure
{
  public SupplyShopActivity$1$ShareBodyClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity$1.onShareBody$advice((SupplyShopActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
