/*
 * AspectJ around-closure handed to logClick; running it unpacks listener, view and join point and
 * calls performClickWithEvent, which passes the click on to onInteractionEvent.
 */
package com.cyrotec.app.mass.market.viewEntity;

import org.aspectj.runtime.internal.AroundClosure;

public class EssayConfirmItem$$Lambda$1$AjcClosure3 extends AroundClosure{
	public EssayConfirmItem$$Lambda$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		EssayConfirmItem$$Lambda$1.performClickWithEvent(
		 (EssayConfirmItem$$Lambda$1) (state[0]),
		 (android.view.View) (state[1]),
		  (org.aspectj.lang.JoinPoint) (state[2]));
		return null;
	}

}
