/*
 * Closure whose run casts its state to the activity, a View and a join point and calls
 * RefundDetailActivity.handleInteraction. The state order must match, or the casts throw.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailActivity$AjcClosure9 extends AroundClosure {
    public RefundDetailActivity$AjcClosure9(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity.handleInteraction((RefundDetailActivity) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
