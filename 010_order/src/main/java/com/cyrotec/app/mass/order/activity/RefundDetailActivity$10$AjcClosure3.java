/*
 * Around closure holding a RefundDetailActivity$10 listener, its clicked view and the join point;
 * run ignores its own args and passes these saved values to reportInteraction.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$10$AjcClosure3 extends AroundClosure {

    public RefundDetailActivity$10$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$10.reportInteraction((RefundDetailActivity$10)state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
