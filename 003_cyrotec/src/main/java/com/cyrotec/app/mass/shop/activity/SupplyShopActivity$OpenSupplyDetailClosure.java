/*
 * Closure for list item clicks. run passes the activity, AdapterView and View from state indices 0
 * to 2 to SupplyShopActivity.openSupplyDetail. It unboxes the position and id at indices 3 and 4
 * through Conversions and adds the join point from index 5.
 */
package com.cyrotec.app.mass.shop.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SupplyShopActivity$OpenSupplyDetailClosure extends AroundClosure
{
  public SupplyShopActivity$OpenSupplyDetailClosure(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = super.state;
    SupplyShopActivity.openSupplyDetail((SupplyShopActivity) state[0], (AdapterView) state[1], (View) state[2],
        Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
