/*
 * Lets the page-event advice run the milepost data load later. Slots are the activity and the join
 * point packed by makeData.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderMilepostActivity$AjcClosure3 extends AroundClosure {
    public OrderMilepostActivity$AjcClosure3(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderMilepostActivity.loadMilepost((OrderMilepostActivity) state[0],  (JoinPoint) state[1]);
        return null;
    }
}
