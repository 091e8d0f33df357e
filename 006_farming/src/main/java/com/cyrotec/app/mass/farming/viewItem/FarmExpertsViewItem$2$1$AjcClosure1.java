/*
 * Holds the cell listener, view and join point so that the interaction advice can run the expert
 * card click body by calling run.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FarmExpertsViewItem$2$1$AjcClosure1 extends AroundClosure {
    public FarmExpertsViewItem$2$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FarmExpertsViewItem$2$1.onClick_aroundBody0((FarmExpertsViewItem$2$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
