/*
 * Around closure whose run passes the same four stored values to
 * RefundDetailActivity$16.recordClick, unboxing the button index with Conversions.intValue.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RefundDetailActivity$16$AjcClosure3 extends AroundClosure {

    public RefundDetailActivity$16$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RefundDetailActivity$16.recordClick((RefundDetailActivity$16)state[0],(DialogInterface) state[1],Conversions.intValue(state[2]),(JoinPoint) state[3]);
        return null;
    }
}
