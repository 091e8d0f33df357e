/*
 * Around closure carrying the activity and its join point; running it calls onResumeBody, the only
 * path to the activity's super.onResume.
 */
package com.cyrotec.app.mass.bid.activity;

public class BidListForPurchaseActivity$OnResumeClosure extends org.aspectj.runtime.internal.AroundClosure {
  public BidListForPurchaseActivity$OnResumeClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity.onResumeBody(((com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity)state[0]), ((org.aspectj.lang.JoinPoint)state[1]));
    return null;
  }
}
