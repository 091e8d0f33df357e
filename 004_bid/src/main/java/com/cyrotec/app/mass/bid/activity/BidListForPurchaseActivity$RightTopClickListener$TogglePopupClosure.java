/*
 * Innermost closure of the top-right click chain: when the interaction-event hook runs it,
 * togglePopupBody shows or hides the activity's popup. It reads the listener, view and join point
 * from slots 0 to 2 of its state array.
 */
package com.cyrotec.app.mass.bid.activity;

public class BidListForPurchaseActivity$RightTopClickListener$TogglePopupClosure extends org.aspectj.runtime.internal.AroundClosure {
  public BidListForPurchaseActivity$RightTopClickListener$TogglePopupClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$RightTopClickListener.togglePopupBody(((com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$RightTopClickListener)state[0]), ((android.view.View)state[1]), ((org.aspectj.lang.JoinPoint)state[2]));
    return null;
  }
}
