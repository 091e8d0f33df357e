/*
 * Closure given to onInteractionEvent. Its run ignores its argument, casts state slots 0 to 2,
 * calls ExpertsBannerClickListener.track and returns null.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertsBannerTrackClosure extends AroundClosure {
    public ExpertsBannerTrackClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = super.state;
        ExpertsBannerClickListener.track((ExpertsBannerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
