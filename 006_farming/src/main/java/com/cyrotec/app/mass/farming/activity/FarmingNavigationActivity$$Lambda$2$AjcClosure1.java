/*
 * Around-closure holding the detail listener, view, boxed position and join point. When run, it
 * unboxes them and calls handleDetailClick, which opens the clicked entry's topic page, and
 * returns null.
 */
package com.cyrotec.app.mass.farming.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationActivity$$Lambda$2$AjcClosure1 extends AroundClosure {
  public FarmingNavigationActivity$$Lambda$2$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    FarmingNavigationActivity$$Lambda$2.handleDetailClick((FarmingNavigationActivity$$Lambda$2)state[0],(android.view.View)state[1],org.aspectj.runtime.internal.Conversions.intValue(state[2]),(org.aspectj.lang.JoinPoint)state[3]);
    return null;
  }
}
