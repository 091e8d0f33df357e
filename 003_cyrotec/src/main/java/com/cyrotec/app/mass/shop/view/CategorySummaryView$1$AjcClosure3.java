/*
 * Closure given to logClick: run ignores its argument and calls traceHrefClick with the listener,
 * view and join point held in state.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CategorySummaryView$1$AjcClosure3 extends AroundClosure {
	public CategorySummaryView$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public java.lang.Object run(Object[] args) {
		Object[] state = this.state;
		CategorySummaryView$1.traceHrefClick((CategorySummaryView$1) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
