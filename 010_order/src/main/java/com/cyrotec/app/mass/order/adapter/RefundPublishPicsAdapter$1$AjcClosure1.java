/*
 * Holds a captured click listener, view and join point so that an AspectJ around advice can later
 * run the preview step through run.
 */
package com.cyrotec.app.mass.order.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundPublishPicsAdapter$1$AjcClosure1 extends AroundClosure {
    public RefundPublishPicsAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 must hold the listener, view and join point in that order, matching the
        // array that dispatchClick builds.
        RefundPublishPicsAdapter$1.showPreview((RefundPublishPicsAdapter$1) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
