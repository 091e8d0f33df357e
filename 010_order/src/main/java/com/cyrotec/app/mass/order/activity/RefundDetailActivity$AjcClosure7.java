/*
 * Closure whose run casts its state to the activity, the clicked View and a join point and calls
 * RefundDetailActivity.handleClick. It ignores args and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$AjcClosure7 extends AroundClosure {
    public RefundDetailActivity$AjcClosure7(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity.handleClick((RefundDetailActivity) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
