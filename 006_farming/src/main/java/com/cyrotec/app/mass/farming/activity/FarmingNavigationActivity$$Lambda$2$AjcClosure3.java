/*
 * Around-closure for the outer click aspect on detail items. When run, it unboxes the stored state
 * and passes it to onDetailClickAdvice, the inner interaction-event layer, and returns null.
 */
package com.cyrotec.app.mass.farming.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationActivity$$Lambda$2$AjcClosure3 extends AroundClosure {
  public FarmingNavigationActivity$$Lambda$2$AjcClosure3(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    FarmingNavigationActivity$$Lambda$2.onDetailClickAdvice((FarmingNavigationActivity$$Lambda$2)state[0],(android.view.View)state[1],org.aspectj.runtime.internal.Conversions.intValue(state[2]),(org.aspectj.lang.JoinPoint)state[3]);
    return null;
  }
}
