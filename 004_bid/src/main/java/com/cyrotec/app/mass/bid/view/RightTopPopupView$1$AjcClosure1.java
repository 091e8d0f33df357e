/*
 * Closure whose run calls RightTopPopupView$1.hidePopup with the stored listener, clicked View and
 * JoinPoint.
 */
package com.cyrotec.app.mass.bid.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RightTopPopupView$1$AjcClosure1 extends AroundClosure
{
	public RightTopPopupView$1$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		RightTopPopupView$1.hidePopup((RightTopPopupView$1)state[0],(View)state[1],(JoinPoint)state[2]);
	return null;
	}
}
