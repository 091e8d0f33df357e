/*
 * Around-closure holding the navigation listener, clicked view, boxed position and join point.
 * When run, it unboxes them and calls handleItemClick, the real category-click body, and returns
 * null.
 */
package com.cyrotec.app.mass.farming.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationActivity$$Lambda$1$AjcClosure1 extends AroundClosure {
  public FarmingNavigationActivity$$Lambda$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The position was stored boxed in the closure state and is unboxed here.
    FarmingNavigationActivity$$Lambda$1.handleItemClick((FarmingNavigationActivity$$Lambda$1)state[0],(android.view.View)state[1],org.aspectj.runtime.internal.Conversions.intValue(state[2]),(org.aspectj.lang.JoinPoint)state[3]);
    return null;
  }
}
