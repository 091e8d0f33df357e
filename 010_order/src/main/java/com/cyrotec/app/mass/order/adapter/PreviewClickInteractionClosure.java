/*
 * AspectJ around closure for the preview click-logging step. Its state holds the listener, the
 * view and the join point in that order, and run passes them to
 * PreviewClickListener.handleInteraction.
 */
package com.cyrotec.app.mass.order.adapter;

import org.aspectj.lang.JoinPoint;

public class PreviewClickInteractionClosure extends org.aspectj.runtime.internal.AroundClosure {
    public PreviewClickInteractionClosure(java.lang.Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        PreviewClickListener.handleInteraction((PreviewClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
