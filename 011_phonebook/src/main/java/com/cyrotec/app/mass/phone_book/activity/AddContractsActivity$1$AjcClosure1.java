/*
 * Around closure that unpacks its saved state in the order listener, view, join point and runs the
 * search-jump advice. It ignores the run arguments and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContractsActivity$1$AjcClosure1
  extends AroundClosure
{
  public AddContractsActivity$1$AjcClosure1(Object[] state) { super(state); }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    AddContractsActivity$1.jumpToSearchAdvice((AddContractsActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
