/*
 * Closure given to onInteractionEvent: run ignores its argument and calls handleSupplyClick with
 * the listener, view and join point held in state.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CategorySKUView$1$AjcClosure1 extends AroundClosure {

	public CategorySKUView$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public java.lang.Object run(Object[] args) {
		Object[] state = this.state;
		CategorySKUView$1.handleSupplyClick((CategorySKUView$1) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
