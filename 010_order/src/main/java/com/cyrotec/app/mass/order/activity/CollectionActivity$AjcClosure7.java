/*
 * Around-closure passed to EventHandler.logClick by CollectionActivity.onClick: run unpacks
 * (activity, view, join point) and calls onClickInteractionAdvice, the middle step of the click
 * chain.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectionActivity$AjcClosure7 extends AroundClosure {

	public Object run(Object[] args) {
		Object[] state = this.state;
		CollectionActivity.onClickInteractionAdvice((CollectionActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public CollectionActivity$AjcClosure7(Object[] args) {
		super(args);
	}
}
