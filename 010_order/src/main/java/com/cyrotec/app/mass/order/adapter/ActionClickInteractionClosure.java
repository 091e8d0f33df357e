/*
 * AspectJ around closure for the click-logging step. Its state array holds the listener, the
 * clicked view and the join point in that order, and run ignores its own argument and passes those
 * three to ActionClickListener.handleInteraction.
 */
package com.cyrotec.app.mass.order.adapter;

import org.aspectj.lang.JoinPoint;

public class ActionClickInteractionClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ActionClickInteractionClosure(java.lang.Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        ActionClickListener.handleInteraction((ActionClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
