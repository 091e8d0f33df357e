/*
 * Around-closure for the page's onNewIntent. run takes the activity, new intent and join point
 * from state, in that order, and calls onNewIntentAdvice, which reloads the page for the new
 * topic.
 */
package com.cyrotec.app.mass.farming.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingTopicActivity$OnNewIntentClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingTopicActivity.onNewIntentAdvice((FarmingTopicActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingTopicActivity$OnNewIntentClosure(Object[] state) {
        super(state);
    }
}
