/*
 * Closure given to logClick. Its run ignores its argument, takes listener, view and join point
 * from state slots 0 to 2, calls ExpertClickListener.logInteraction and returns null.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertInteractionClosure extends AroundClosure {
    public ExpertInteractionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = super.state;
        ExpertClickListener.logInteraction((ExpertClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
