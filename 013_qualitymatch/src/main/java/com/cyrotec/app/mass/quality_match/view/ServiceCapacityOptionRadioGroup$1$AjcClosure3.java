/*
 * AspectJ around-closure that, when run, takes the listener, clicked view and join point from its
 * state array, passes them to ServiceCapacityOptionRadioGroup$1.logClickEvent and returns null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceCapacityOptionRadioGroup$1$AjcClosure3 extends AroundClosure {
    public ServiceCapacityOptionRadioGroup$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceCapacityOptionRadioGroup$1.logClickEvent((ServiceCapacityOptionRadioGroup$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
