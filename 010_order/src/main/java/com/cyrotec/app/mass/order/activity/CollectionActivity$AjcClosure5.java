/*
 * Around-closure passed to onInteractionEvent by onClickInteractionAdvice: run unpacks (activity,
 * view, join point) and calls onClickAdvice.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectionActivity$AjcClosure5 extends AroundClosure {

	public Object run(Object[] args) {
		Object[] state = this.state;
		CollectionActivity.onClickAdvice((CollectionActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public CollectionActivity$AjcClosure5(Object[] args) {
		super(args);
	}
}
