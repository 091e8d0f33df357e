/*
 * AspectJ around-closure whose run calls MallSelectCategoryView$2.logInteraction with the captured
 * state; indexes 0 to 2 must match the array built in onClick.
 */
package com.cyrotec.app.mass.mall.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSelectCategoryView$2$AjcClosure3 extends AroundClosure {
  public MallSelectCategoryView$2$AjcClosure3(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    MallSelectCategoryView$2.logInteraction((MallSelectCategoryView$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
