/*
 * Around closure that unpacks its saved state in the order activity, view, join point and runs
 * onViewClickAdvice. It ignores the run arguments and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContractsActivity$AjcClosure3
  extends AroundClosure
{
  public AddContractsActivity$AjcClosure3(Object[] state) { super(state); }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    AddContractsActivity.onViewClickAdvice((AddContractsActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
