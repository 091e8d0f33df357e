/*
 * Closure that unpacks the focus listener, clicked view and join point from its state array, calls
 * onClick_aroundBody0 so the chip's click body runs, and returns null.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure1 extends AroundClosure{public PriceFocusProductItem$FocusProductItem$$Lambda$1$AjcClosure1(Object[] args){super(args);}public Object run(Object[] args){Object[] state=this.state;PriceFocusProductItem$FocusProductItem$$Lambda$1.onClick_aroundBody0((PriceFocusProductItem$FocusProductItem$$Lambda$1)state[0],(View)state[1],(JoinPoint)state[2]);return null;}}
