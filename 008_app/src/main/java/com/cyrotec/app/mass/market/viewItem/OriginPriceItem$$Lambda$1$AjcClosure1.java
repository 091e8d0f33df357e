/*
 * Closure that unpacks the listener, clicked view and join point from its state array when advice
 * proceeds, calls onClick_aroundBody0 and returns null.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OriginPriceItem$$Lambda$1$AjcClosure1 extends AroundClosure{public OriginPriceItem$$Lambda$1$AjcClosure1(Object[] args){super(args);}public Object run(Object[] args){Object[] state=this.state;OriginPriceItem$$Lambda$1.onClick_aroundBody0((OriginPriceItem$$Lambda$1)state[0],(View)state[1],(JoinPoint)state[2]);return null;}}
