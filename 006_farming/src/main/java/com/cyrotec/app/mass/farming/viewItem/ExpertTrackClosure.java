/*
 * Closure given to onInteractionEvent. Its run ignores its argument, casts state slots 0 to 2,
 * calls ExpertClickListener.track and returns null.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertTrackClosure extends AroundClosure {
    public ExpertTrackClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = super.state;
        ExpertClickListener.track((ExpertClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
