/*
 * Holds a click listener, its clicked View and a JoinPoint as AroundClosure state, in that order.
 * Calling run later unpacks them and invokes handleVisitorClick, which builds the next closure in
 * the chain.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SummaryStatisticsView$1$AjcClosure3 extends AroundClosure
{
    public SummaryStatisticsView$1$AjcClosure3(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] closureState = this.state;
        Object listener = closureState[0];
        Object view = closureState[1];
        Object joinPoint = closureState[2];
        SummaryStatisticsView$1.handleVisitorClick((SummaryStatisticsView$1)listener, (View)view, (JoinPoint)joinPoint);
        return null;
    }
}
