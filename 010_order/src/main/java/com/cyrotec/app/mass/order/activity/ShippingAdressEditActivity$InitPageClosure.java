/*
 * AspectJ around-closure whose run unpacks activity, saved-state bundle and join point and calls
 * ShippingAdressEditActivity.initPage, which does all of the activity's creation work, including
 * the superclass onCreate.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressEditActivity$InitPageClosure extends AroundClosure {
    public ShippingAdressEditActivity$InitPageClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShippingAdressEditActivity.initPage((ShippingAdressEditActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
