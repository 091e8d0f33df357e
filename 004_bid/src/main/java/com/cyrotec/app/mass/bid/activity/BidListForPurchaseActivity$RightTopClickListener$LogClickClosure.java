/*
 * Closure passed to the event handler's click-logging hook; running it calls logClickBody, which
 * then routes the popup toggle through the interaction-event hook.
 */
package com.cyrotec.app.mass.bid.activity;

public class BidListForPurchaseActivity$RightTopClickListener$LogClickClosure extends org.aspectj.runtime.internal.AroundClosure {
  public BidListForPurchaseActivity$RightTopClickListener$LogClickClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$RightTopClickListener.logClickBody(((com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$RightTopClickListener)state[0]), ((android.view.View)state[1]), ((org.aspectj.lang.JoinPoint)state[2]));
    return null;
  }
}
