/*
 * AspectJ around-closure that, when run, takes the options view, clicked title view and join point
 * from its state array, calls ServiceCapacityOptionsView.trackInteraction and returns null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceCapacityOptionsView$AjcClosure3 extends AroundClosure {
    public ServiceCapacityOptionsView$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceCapacityOptionsView.trackInteraction((ServiceCapacityOptionsView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
