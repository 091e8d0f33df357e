/*
 * Closure whose run casts its captured state and calls RefundDetailActivity$8.onClickAdvice. The
 * state order must match the array that onClick builds, or the casts fail.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$8$AjcClosure3 extends AroundClosure {
    public RefundDetailActivity$8$AjcClosure3(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$8.onClickAdvice((RefundDetailActivity$8) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
