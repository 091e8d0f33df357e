/*
 * AspectJ around closure: run ignores its argument, unpacks the stored activity and join point in
 * that order, and calls TradingOrderListActivity._doOnStart.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartClosure extends AroundClosure {
	public StartClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity._doOnStart((TradingOrderListActivity)state[0], (JoinPoint)state[1]);
		return null;}
}
