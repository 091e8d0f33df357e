/*
 * AspectJ around-closure whose run ignores its own argument array and passes the listener, view
 * and join point captured at construction to MallSelectCategoryView$1.trackAndSelectCategory.
 */
package com.cyrotec.app.mass.mall.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallSelectCategoryView$1$AjcClosure1 extends AroundClosure {
  public MallSelectCategoryView$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    MallSelectCategoryView$1.trackAndSelectCategory((MallSelectCategoryView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
