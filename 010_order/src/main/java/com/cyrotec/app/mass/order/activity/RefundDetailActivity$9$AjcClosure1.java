/*
 * Closure whose run casts its captured state to the listener, view and join point and calls
 * RefundDetailActivity$9.onClickBody. It ignores args and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$9$AjcClosure1 extends AroundClosure {
    public RefundDetailActivity$9$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$9.onClickBody((RefundDetailActivity$9) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
