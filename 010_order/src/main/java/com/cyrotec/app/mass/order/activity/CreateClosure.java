/*
 * AspectJ around closure: run ignores its argument, unpacks the activity, saved-state bundle and
 * join point stored at construction, and calls TradingOrderListActivity._createWithLayout.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateClosure extends AroundClosure {
	public CreateClosure(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		TradingOrderListActivity._createWithLayout((TradingOrderListActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
		return null;}
}
