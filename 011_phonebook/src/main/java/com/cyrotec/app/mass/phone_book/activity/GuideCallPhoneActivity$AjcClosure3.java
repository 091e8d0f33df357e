/*
 * Around closure that unpacks its saved state in the order activity, join point and runs
 * fetchUsersAdvice. It ignores the run arguments and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideCallPhoneActivity$AjcClosure3
  extends AroundClosure
{
  public GuideCallPhoneActivity$AjcClosure3(Object[] state) { super(state); }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    GuideCallPhoneActivity.fetchUsersAdvice((GuideCallPhoneActivity)state[0], (JoinPoint)state[1]);
    return null;
  }
}
