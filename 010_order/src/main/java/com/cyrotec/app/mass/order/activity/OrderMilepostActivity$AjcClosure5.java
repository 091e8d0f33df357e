/*
 * Lets the interaction-event advice run the milepost click dispatch later. Slots are the activity,
 * the clicked view and the join point.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderMilepostActivity$AjcClosure5 extends AroundClosure {
    public OrderMilepostActivity$AjcClosure5(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderMilepostActivity.onClickBody((OrderMilepostActivity) state[0], (View) state[1],  (JoinPoint) state[2]);
        return null;
    }
}
