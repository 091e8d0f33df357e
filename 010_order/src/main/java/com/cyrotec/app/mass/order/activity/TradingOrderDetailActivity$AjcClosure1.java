/*
 * Around-closure whose run unpacks the activity, saved-state Bundle and JoinPoint from its state
 * array and runs handleCreate when onPageEvent proceeds it.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailActivity$AjcClosure1 extends AroundClosure {
  public TradingOrderDetailActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    TradingOrderDetailActivity.handleCreate((TradingOrderDetailActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
