/*
 * Closure given to logClick. Its run ignores its argument, reads listener, view and join point
 * from state slots 0, 1 and 2, calls ExpertsBannerClickListener.logInteraction and returns null.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertsBannerInteractionClosure extends AroundClosure {
    public ExpertsBannerInteractionClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = super.state;
        ExpertsBannerClickListener.logInteraction((ExpertsBannerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
