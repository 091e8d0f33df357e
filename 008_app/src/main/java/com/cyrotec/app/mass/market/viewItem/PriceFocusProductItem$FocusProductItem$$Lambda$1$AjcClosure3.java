/*
 * Closure that unpacks the focus listener, view and join point from its state array and calls
 * onClick_aroundBody2, which wraps them for the inner advice call, then returns null.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure3 extends AroundClosure{public PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure3(Object[] args){super(args);}public Object run(Object[] args){Object[] state=this.state;PriceFocusProductItem$FocusProductItem$$Lambda$1.onClick_aroundBody2((PriceFocusProductItem$FocusProductItem$$Lambda$1)state[0],(View)state[1],(JoinPoint)state[2]);return null;}}
