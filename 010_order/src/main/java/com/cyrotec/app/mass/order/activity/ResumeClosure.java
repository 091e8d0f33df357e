/*
 * AspectJ around closure: run ignores its argument, unpacks the stored activity and join point in
 * that order, and calls TradingOrderListActivity._doOnResume.
 */
package com.cyrotec.app.mass.order.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeClosure extends AroundClosure {
	public ResumeClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity._doOnResume((TradingOrderListActivity)state[0], (JoinPoint)state[1]);
		return null;}
}
