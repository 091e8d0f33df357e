/*
 * AspectJ around closure holding the activity, the saved-state bundle and the join point; when the
 * event handler runs it, the real onCreate logic in onCreateBody executes.
 */
package com.cyrotec.app.mass.bid.activity;

public class BidListForPurchaseActivity$OnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {
  public BidListForPurchaseActivity$OnCreateClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity.onCreateBody(((com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity)state[0]), ((android.os.Bundle)state[1]), ((org.aspectj.lang.JoinPoint)state[2]));
    return null;
  }
}
