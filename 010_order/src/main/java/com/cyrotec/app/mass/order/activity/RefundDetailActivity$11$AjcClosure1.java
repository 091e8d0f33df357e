/*
 * Around closure whose run unpacks the saved listener, view and join point and calls
 * RefundDetailActivity$11.openApplyRefund, returning null because that method is void.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$11$AjcClosure1 extends AroundClosure {

    public RefundDetailActivity$11$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$11.openApplyRefund((RefundDetailActivity$11) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
