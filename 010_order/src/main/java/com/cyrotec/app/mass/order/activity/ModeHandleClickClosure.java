/*
 * AspectJ around closure: run ignores its argument, unpacks the stored mode-switch listener, view
 * and join point, and calls TradingOrderListActivity$1._handle_onClick.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeHandleClickClosure extends AroundClosure {
	public ModeHandleClickClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity$1._handle_onClick((TradingOrderListActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;}
}
