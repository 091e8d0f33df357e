/*
 * Closure passed to EventHandler.logClick by RefundDetailActivity$5. Its run method forwards the
 * captured listener, view and join point to recordClick and returns null, ignoring its own
 * argument.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$5$AjcClosure3 extends AroundClosure {
    public RefundDetailActivity$5$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$5.recordClick((RefundDetailActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
