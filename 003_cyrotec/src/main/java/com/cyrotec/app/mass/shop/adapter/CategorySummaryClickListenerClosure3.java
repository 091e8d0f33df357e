/*
 * Given to the click logging advice: run unpacks the stored listener, view and JoinPoint, in that
 * order, and calls onInteractionAround to continue the chain toward the click work.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CategorySummaryClickListenerClosure3 extends AroundClosure {
    public CategorySummaryClickListenerClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        CategorySummaryClickListener.onInteractionAround((CategorySummaryClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
