/*
 * Around closure that the event handler runs to perform a pull-to-refresh: it unpacks the
 * listener, header view and join point from slots 0 to 2 of its state array and calls
 * onRefreshingBody.
 */
package com.cyrotec.app.mass.bid.activity;

public class BidListForPurchaseActivity$PullListener$OnRefreshingClosure extends org.aspectj.runtime.internal.AroundClosure {
  public BidListForPurchaseActivity$PullListener$OnRefreshingClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$PullListener.onRefreshingBody(((com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity$PullListener)state[0]), ((android.view.View)state[1]), ((org.aspectj.lang.JoinPoint)state[2]));
    return null;
  }
}
