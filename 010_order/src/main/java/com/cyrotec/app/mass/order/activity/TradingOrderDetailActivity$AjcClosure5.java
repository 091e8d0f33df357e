/*
 * Around-closure whose run unpacks the activity and JoinPoint, just two state slots, and runs
 * handleResume when onPageEvent proceeds it.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailActivity$AjcClosure5 extends AroundClosure {
  public TradingOrderDetailActivity$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    TradingOrderDetailActivity.handleResume((TradingOrderDetailActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
