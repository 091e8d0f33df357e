/*
 * Closure that, when the event handler proceeds, calls BrandQualityList.recordViewId with the
 * list, view and join point saved in its state array, and always returns null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrandQualityList$AjcClosure1 extends AroundClosure
{
    public BrandQualityList$AjcClosure1(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        BrandQualityList.recordViewId((BrandQualityList)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
