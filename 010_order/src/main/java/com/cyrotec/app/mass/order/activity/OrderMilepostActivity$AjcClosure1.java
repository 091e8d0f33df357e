/*
 * Lets the page-event advice run OrderMilepostActivity's onCreate body later. Slots are the
 * activity, the saved state bundle and the join point.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderMilepostActivity$AjcClosure1 extends AroundClosure {
    public OrderMilepostActivity$AjcClosure1(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderMilepostActivity.onCreateBody((OrderMilepostActivity) state[0], (Bundle) state[1],  (JoinPoint) state[2]);
        return null;
    }
}
