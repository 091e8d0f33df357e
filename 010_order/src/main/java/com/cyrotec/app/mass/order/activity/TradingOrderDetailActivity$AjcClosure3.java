/*
 * Around-closure whose run unpacks the activity, new Intent and JoinPoint from its state array and
 * runs handleNewIntent when onPageEvent proceeds it.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailActivity$AjcClosure3 extends AroundClosure {
  public TradingOrderDetailActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    TradingOrderDetailActivity.handleNewIntent((TradingOrderDetailActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
    return null;
  }
}
