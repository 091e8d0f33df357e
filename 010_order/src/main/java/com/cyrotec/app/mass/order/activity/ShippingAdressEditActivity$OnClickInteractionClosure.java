/*
 * AspectJ around-closure whose run unpacks activity, view and join point from its saved state and
 * calls ShippingAdressEditActivity.onClickInteraction, which hands the click to the interaction
 * hook.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShippingAdressEditActivity$OnClickInteractionClosure extends AroundClosure {
    public ShippingAdressEditActivity$OnClickInteractionClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ShippingAdressEditActivity.onClickInteraction((ShippingAdressEditActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
