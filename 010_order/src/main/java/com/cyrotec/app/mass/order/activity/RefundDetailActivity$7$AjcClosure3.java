/*
 * Around-closure whose run method sends the stored RefundDetailActivity$7 listener, View and
 * JoinPoint (slots 0 to 2) to onClickAdvice and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$7$AjcClosure3 extends AroundClosure {
    public RefundDetailActivity$7$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$7.onClickAdvice((RefundDetailActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
