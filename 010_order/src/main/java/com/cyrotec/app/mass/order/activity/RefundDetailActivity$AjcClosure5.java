/*
 * Closure whose state holds only the activity and a join point, with no call argument. run passes
 * both to RefundDetailActivity.handleResume and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$AjcClosure5 extends AroundClosure {
    public RefundDetailActivity$AjcClosure5(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity.handleResume((RefundDetailActivity) state[0],(JoinPoint)state[1]);
        return null;
    }
}
