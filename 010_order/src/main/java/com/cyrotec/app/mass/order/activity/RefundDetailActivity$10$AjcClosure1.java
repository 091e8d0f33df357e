/*
 * Closure that reads its stored state in order, with the RefundDetailActivity$10 listener at index
 * 0, the View at 1 and the JoinPoint at 2, and forwards them to
 * RefundDetailActivity$10.requestRefund, returning null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$10$AjcClosure1
   extends AroundClosure
{
  public RefundDetailActivity$10$AjcClosure1(Object[] arguments) {super(arguments);} 
  
  public Object run(Object[] args)
  {
    Object[] closureState = this.state;
    RefundDetailActivity$10.requestRefund((RefundDetailActivity$10)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}
