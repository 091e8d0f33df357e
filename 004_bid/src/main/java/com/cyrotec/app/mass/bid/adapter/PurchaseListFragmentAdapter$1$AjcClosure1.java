/*
 * Around-closure for the interaction-event advice: run takes the click listener, clicked view and
 * join point out of its state array, in that order, and calls
 * PurchaseListFragmentAdapter$1.handleItemClick.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PurchaseListFragmentAdapter$1$AjcClosure1 extends AroundClosure {
  public PurchaseListFragmentAdapter$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = super.state;
    PurchaseListFragmentAdapter$1.handleItemClick((PurchaseListFragmentAdapter$1) state[0], (View) state[1],  (JoinPoint) state[2]);
    return null;
  }
}
