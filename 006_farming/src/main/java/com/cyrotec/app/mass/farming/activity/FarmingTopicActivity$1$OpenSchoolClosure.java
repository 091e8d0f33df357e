/*
 * Around-closure for the innermost step of a title-button click. run takes the listener, view and
 * join point stored in state, in that order, and calls openSchooladvice, which does the actual
 * work.
 */
package com.cyrotec.app.mass.farming.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmingTopicActivity$1$OpenSchoolClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        FarmingTopicActivity$1.openSchooladvice((FarmingTopicActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FarmingTopicActivity$1$OpenSchoolClosure(Object[] state) {
        super(state);
    }
}
