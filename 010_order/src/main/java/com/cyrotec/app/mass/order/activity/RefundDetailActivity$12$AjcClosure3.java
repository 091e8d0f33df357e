/*
 * Around closure passed to EventHandler.logClick by RefundDetailActivity$12.onClick; run forwards
 * its stored listener, view and join point to reportInteraction and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$12$AjcClosure3 extends AroundClosure {

    public RefundDetailActivity$12$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$12.reportInteraction((RefundDetailActivity$12)state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
