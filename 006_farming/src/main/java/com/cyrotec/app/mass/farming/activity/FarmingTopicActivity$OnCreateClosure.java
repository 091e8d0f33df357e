/*
 * Around-closure for the page's onCreate. run takes the activity, saved state bundle and join
 * point from state, in that order, and calls onCreateAdvice, where all setup happens.
 */
package com.cyrotec.app.mass.farming.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingTopicActivity$OnCreateClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingTopicActivity.onCreateAdvice((FarmingTopicActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingTopicActivity$OnCreateClosure(Object[] state) {
        super(state);
    }
}
