/*
 * Closure whose run casts its state to the activity, the incoming Intent and a join point and
 * calls RefundDetailActivity.handleNewIntent. It returns null and ignores args.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$AjcClosure1 extends AroundClosure {
    public RefundDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity.handleNewIntent((RefundDetailActivity) state[0],(Intent)state[1],(JoinPoint)state[2]);
        return null;
    }
}
