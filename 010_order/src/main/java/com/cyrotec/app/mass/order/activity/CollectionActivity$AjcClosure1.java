/*
 * Around-closure passed to EventHandler.onPageEvent by CollectionActivity.onCreate: run unpacks
 * (activity, bundle, join point) in that order and calls onCreateAdvice.
 */
package com.cyrotec.app.mass.order.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectionActivity$AjcClosure1 extends AroundClosure {

	public Object run(Object[] args) {
		Object[] state = this.state;
		CollectionActivity.onCreateAdvice((CollectionActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}

	public CollectionActivity$AjcClosure1(Object[] args) {
		super(args);
	}
}
