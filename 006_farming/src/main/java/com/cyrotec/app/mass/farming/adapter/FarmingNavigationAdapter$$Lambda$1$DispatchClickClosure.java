/*
 * Around-closure for the innermost step of a navigation-row click. run takes the listener, view
 * and join point from state, in that order, and calls dispatchClick, which forwards the click to
 * the adapter.
 */
package com.cyrotec.app.mass.farming.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingNavigationAdapter$$Lambda$1$DispatchClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingNavigationAdapter$$Lambda$1.dispatchClick((FarmingNavigationAdapter$$Lambda$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingNavigationAdapter$$Lambda$1$DispatchClickClosure(Object[] state) {
        super(state);
    }
}
