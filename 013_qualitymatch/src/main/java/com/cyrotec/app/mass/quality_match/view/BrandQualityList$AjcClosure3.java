/*
 * Closure that, when the event handler proceeds with a click, calls BrandQualityList.logClickEvent
 * with the list, view and join point saved in its state array, and returns null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrandQualityList$AjcClosure3 extends AroundClosure
{
    public BrandQualityList$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        BrandQualityList.logClickEvent((BrandQualityList)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
