/*
 * Around-closure handed to EventHandler.logClick by CollectionActivity$4.onClick: run unpacks that
 * state array (listener, dialog, boxed button index, join point) and calls
 * cancelInteractionAdvice, so slot order and casts must match the array built there.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CollectionActivity$4$AjcClosure3 extends AroundClosure {

	public Object run(Object[] args) {
		Object[] state = this.state;
		CollectionActivity$4.cancelInteractionAdvice((CollectionActivity$4) state[0], (DialogInterface) state[1],
				Conversions.intValue(state[2]), (JoinPoint) state[3]);
		return null;
	}

	public CollectionActivity$4$AjcClosure3(Object[] args) {
		super(args);
	}
}
