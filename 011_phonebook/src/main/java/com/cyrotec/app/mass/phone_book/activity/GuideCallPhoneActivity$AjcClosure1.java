/*
 * Around closure that unpacks its saved state in the order activity, bundle, join point and runs
 * onCreateAdvice. It ignores the run arguments and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuideCallPhoneActivity$AjcClosure1
  extends AroundClosure
{
  public GuideCallPhoneActivity$AjcClosure1(Object[] state) { super(state); }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    GuideCallPhoneActivity.onCreateAdvice((GuideCallPhoneActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
