/*
 * Wraps the bid button's validate-and-submit body so the EventHandler hook can run it; run reads
 * the listener, view and join point from state slots 0, 1 and 2.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$1$AjcClosure1 extends AroundClosure {
	public BidCreateActivity$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BidCreateActivity$1.onConfirmClickBody((BidCreateActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
