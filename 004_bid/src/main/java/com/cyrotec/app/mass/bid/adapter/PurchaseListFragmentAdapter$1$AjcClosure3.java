/*
 * Around-closure for the click-logging advice: run takes the listener, view and join point out of
 * its state array and calls PurchaseListFragmentAdapter$1.handleInteraction, which wraps the next
 * layer.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PurchaseListFragmentAdapter$1$AjcClosure3 extends AroundClosure {
  public PurchaseListFragmentAdapter$1$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = super.state;
    PurchaseListFragmentAdapter$1.handleInteraction((PurchaseListFragmentAdapter$1) state[0], (View) state[1],  (JoinPoint) state[2]);
    return null;
  }
}
