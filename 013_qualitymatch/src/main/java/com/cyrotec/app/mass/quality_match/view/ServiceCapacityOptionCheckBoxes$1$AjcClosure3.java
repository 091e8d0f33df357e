/*
 * Closure that unpacks the stored capacity click listener, clicked view and join point, in that
 * order, and calls handleInteraction, passing control to the next handler step; run returns null.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceCapacityOptionCheckBoxes$1$AjcClosure3 extends AroundClosure { public ServiceCapacityOptionCheckBoxes$1$AjcClosure3(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; ServiceCapacityOptionCheckBoxes$1.handleInteraction((ServiceCapacityOptionCheckBoxes$1) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
