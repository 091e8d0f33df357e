/*
 * AspectJ around closure for the final preview step. Its state holds the listener, the view and
 * the join point in that order, and run passes them to PreviewClickListener.openPreview and
 * returns null.
 */
package com.cyrotec.app.mass.order.adapter;

import org.aspectj.lang.JoinPoint;

public class PreviewClickPerformClosure extends org.aspectj.runtime.internal.AroundClosure {
    public PreviewClickPerformClosure(java.lang.Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        PreviewClickListener.openPreview((PreviewClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
