/*
 * Around-closure for the outer step of a title-button click. Once the click-logging handler runs
 * it, run takes the listener, view and join point from state, in that order, and calls
 * interactionAdvice.
 */
package com.cyrotec.app.mass.farming.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingTopicActivity$1$InteractionClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingTopicActivity$1.interactionAdvice((FarmingTopicActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingTopicActivity$1$InteractionClosure(Object[] state) {
        super(state);
    }
}
