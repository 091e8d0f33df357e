/*
 * Closure wrapping the activity's onCreate work. When the page-event advice proceeds, run calls
 * onCreateBody with the activity, saved Bundle and join point kept in state.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionMainActivity$AjcClosure1 extends AroundClosure
{
    public PromotionMainActivity$AjcClosure1(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        PromotionMainActivity.onCreateBody(((PromotionMainActivity)super.state[0]), (Bundle)super.state[1], (JoinPoint)super.state[2]);
        return null;
    }
}
