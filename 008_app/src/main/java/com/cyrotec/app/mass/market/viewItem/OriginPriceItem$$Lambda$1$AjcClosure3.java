/*
 * Closure that unpacks the listener, view and join point from its state array and calls
 * onClick_aroundBody2, which adds a second advice layer, then returns null.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OriginPriceItem$$Lambda$1$AjcClosure3 extends AroundClosure{public OriginPriceItem$$Lambda$1$AjcClosure3(Object[] args){super(args);}public Object run(Object[] args){Object[] state=this.state;OriginPriceItem$$Lambda$1.onClick_aroundBody2((OriginPriceItem$$Lambda$1)state[0],(View)state[1],(JoinPoint)state[2]);return null;}}
