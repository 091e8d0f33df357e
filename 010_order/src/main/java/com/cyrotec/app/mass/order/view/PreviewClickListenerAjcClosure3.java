/*
 * Keeps the preview listener, clicked view and join point in its state array and, when run, calls
 * trackInteraction, which wraps the next closure for onInteractionEvent.
 */
package com.cyrotec.app.mass.order.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListenerAjcClosure3 extends AroundClosure {
    public PreviewClickListenerAjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewClickListener.trackInteraction((PreviewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
