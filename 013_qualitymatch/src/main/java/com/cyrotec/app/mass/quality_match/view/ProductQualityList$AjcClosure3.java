/*
 * Closure that unpacks the stored list view, clicked view and join point, in that order, and calls
 * ProductQualityList.handleInteraction with them, returning null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductQualityList$AjcClosure3 extends AroundClosure { public ProductQualityList$AjcClosure3(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; ProductQualityList.handleInteraction((ProductQualityList) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
