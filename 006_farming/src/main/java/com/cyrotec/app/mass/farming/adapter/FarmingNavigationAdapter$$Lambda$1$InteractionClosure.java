/*
 * Around-closure for the outer step of a navigation-row click. Once the click-logging handler runs
 * it, run takes the listener, view and join point from state, in that order, and calls
 * interactionAdvice.
 */
package com.cyrotec.app.mass.farming.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationAdapter$$Lambda$1$InteractionClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingNavigationAdapter$$Lambda$1.interactionAdvice((FarmingNavigationAdapter$$Lambda$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingNavigationAdapter$$Lambda$1$InteractionClosure(Object[] state) {
        super(state);
    }
}
