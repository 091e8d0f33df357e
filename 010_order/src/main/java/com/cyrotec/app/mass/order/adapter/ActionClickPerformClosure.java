/*
 * AspectJ around closure for the final step. Its state holds the listener, the view and the join
 * point in that order, and run passes them to ActionClickListener.performAction and returns null.
 */
package com.cyrotec.app.mass.order.adapter;

import org.aspectj.lang.JoinPoint;

public class ActionClickPerformClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ActionClickPerformClosure(java.lang.Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        ActionClickListener.performAction((ActionClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
