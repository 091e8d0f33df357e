/*
 * Around-closure that, when run, takes the activity, saved bundle and join point out of its state
 * array, in that order, and hands them to MyBidListActivity.performOnCreate.
 */
package com.cyrotec.app.mass.bid.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyBidListActivity$AjcClosure1 extends AroundClosure {
  public MyBidListActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = super.state;
    MyBidListActivity.performOnCreate((MyBidListActivity) state[0], (Bundle) state[1],  (JoinPoint) state[2]);
    return null;
  }
}
