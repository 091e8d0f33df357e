/*
 * Lets the EventHandler page hook run onResumeBody, passing the activity from state slot 0 and the
 * join point from slot 1.
 */
package com.cyrotec.app.mass.bid.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$AjcClosure3 extends AroundClosure {
	public BidCreateActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BidCreateActivity.onResumeBody((BidCreateActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
