/*
 * AspectJ around-closure whose run ignores its own argument array and passes the captured
 * listener, view and join point to MallSelectCategoryView$2.trackAndSelectCategory.
 */
package com.cyrotec.app.mass.mall.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSelectCategoryView$2$AjcClosure1 extends AroundClosure {
  public MallSelectCategoryView$2$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    MallSelectCategoryView$2.trackAndSelectCategory((MallSelectCategoryView$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
