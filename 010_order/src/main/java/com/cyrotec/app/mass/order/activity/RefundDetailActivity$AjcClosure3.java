/*
 * Closure whose run casts its state to the activity, the saved Bundle and a join point and calls
 * RefundDetailActivity.handleCreate. It ignores args and returns null.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$AjcClosure3 extends AroundClosure {
    public RefundDetailActivity$AjcClosure3(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity.handleCreate((RefundDetailActivity) state[0],(Bundle)state[1],(JoinPoint)state[2]);
        return null;
    }
}
