/*
 * Around-closure for RefundDetailActivity$4. When run, it forwards its constructor-captured
 * listener, view and join point to performClick and returns null; the run parameter goes unused.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$4$AjcClosure1 extends AroundClosure {
    public RefundDetailActivity$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$4.performClick((RefundDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
