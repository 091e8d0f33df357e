/*
 * Closure whose run casts its captured state back to the listener, view and join point and calls
 * RefundDetailActivity$8.onClickBody. It ignores the run argument and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$8$AjcClosure1 extends AroundClosure {
    public RefundDetailActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$8.onClickBody((RefundDetailActivity$8) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
