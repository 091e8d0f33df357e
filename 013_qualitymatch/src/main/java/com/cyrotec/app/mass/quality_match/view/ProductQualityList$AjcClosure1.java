/*
 * Closure that unpacks the stored list view, clicked view and join point, in that order, and calls
 * ProductQualityList.trackViewClick with them, returning null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductQualityList$AjcClosure1 extends AroundClosure { public ProductQualityList$AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; ProductQualityList.trackViewClick((ProductQualityList) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
