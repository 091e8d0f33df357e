/*
 * Keeps the preview listener, clicked view and join point in its state array, in that order, and
 * when run passes them to openMedia, the step that opens the tapped entry.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListenerAjcClosure1 extends AroundClosure {
    public PreviewClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewClickListener.openMedia((PreviewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
