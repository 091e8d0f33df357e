/*
 * Around-closure whose run unpacks the listener, clicked View and JoinPoint from its state array
 * and runs recordInteraction, the second advice layer, when logClick proceeds it.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TradingOrderDetailActivity$1$1$AjcClosure3 extends AroundClosure {
  public TradingOrderDetailActivity$1$1$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    TradingOrderDetailActivity$1$1.recordInteraction((TradingOrderDetailActivity$1$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
