/*
 * Wraps the supply item click body so EventHandler.onInteractionEvent can run it; run unpacks
 * listener, view and join point from state slots 0, 1 and 2 and calls onItemClickBody.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$MySupplyAdapter$1$AjcClosure1 extends AroundClosure
{
  public BidCreateActivity$MySupplyAdapter$1$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    BidCreateActivity$MySupplyAdapter$1.onItemClickBody((BidCreateActivity$MySupplyAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
