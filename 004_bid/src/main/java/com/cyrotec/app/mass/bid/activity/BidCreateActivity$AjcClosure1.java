/*
 * Lets the EventHandler page hook run the activity's onCreate work; run passes the activity,
 * bundle and join point from state slots 0, 1 and 2 to onCreateBody.
 */
package com.cyrotec.app.mass.bid.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$AjcClosure1 extends AroundClosure {
	public BidCreateActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BidCreateActivity.onCreateBody((BidCreateActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
