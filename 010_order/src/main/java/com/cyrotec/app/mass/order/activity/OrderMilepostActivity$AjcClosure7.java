/*
 * Lets the click-logging advice run onClickLogBody later, which then hands the same click to the
 * interaction-event advice. Slots are the activity, the view and the join point.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderMilepostActivity$AjcClosure7 extends AroundClosure {
    public OrderMilepostActivity$AjcClosure7(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderMilepostActivity.onClickLogBody((OrderMilepostActivity) state[0], (View) state[1],  (JoinPoint) state[2]);
        return null;
    }
}
