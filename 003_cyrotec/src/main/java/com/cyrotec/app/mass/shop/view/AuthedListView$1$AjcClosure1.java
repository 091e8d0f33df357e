/*
 * Closure given to onInteractionEvent: run ignores its argument and calls handleAuthClick with the
 * listener, view and join point held in state.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthedListView$1$AjcClosure1 extends AroundClosure {
	public AuthedListView$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public java.lang.Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		AuthedListView$1.handleAuthClick((AuthedListView$1) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
