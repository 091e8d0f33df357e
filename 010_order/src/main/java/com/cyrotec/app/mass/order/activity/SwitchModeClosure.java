/*
 * AspectJ around closure: run ignores its argument, unpacks the stored mode-switch listener, view
 * and join point, and calls TradingOrderListActivity$1._onClickBefore.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwitchModeClosure extends AroundClosure {
	public SwitchModeClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity$1._onClickBefore((TradingOrderListActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;}
}
