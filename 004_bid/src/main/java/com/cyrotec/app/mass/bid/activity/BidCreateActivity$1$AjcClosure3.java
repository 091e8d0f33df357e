/*
 * Wraps the interaction step of the bid button click so EventHandler.logClick can proceed into it;
 * run unpacks listener, view and join point from state slots 0 to 2.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$1$AjcClosure3 extends AroundClosure {
	public BidCreateActivity$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BidCreateActivity$1.onConfirmClickInteraction((BidCreateActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
