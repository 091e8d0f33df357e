/*
 * AspectJ around closure: run ignores its argument, unpacks the activity, view and join point
 * stored at construction, and calls TradingOrderListActivity._handle_onClick.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HandleClickClosure extends AroundClosure {
	public HandleClickClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity._handle_onClick((TradingOrderListActivity)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;}
}
