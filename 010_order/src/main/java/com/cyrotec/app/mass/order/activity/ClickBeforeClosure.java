/*
 * AspectJ around closure: run ignores its argument, unpacks the activity, view and join point
 * stored at construction, and calls TradingOrderListActivity._onClickBefore.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickBeforeClosure extends AroundClosure {
	public ClickBeforeClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity._onClickBefore((TradingOrderListActivity)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;}
}
