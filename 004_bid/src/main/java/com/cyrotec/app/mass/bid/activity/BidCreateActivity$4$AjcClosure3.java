/*
 * Wraps the publish click's interaction step so EventHandler.logClick can proceed into it; run
 * passes state slots 0 to 2 on to onPublishClickInteraction.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BidCreateActivity$4$AjcClosure3 extends AroundClosure {
	public BidCreateActivity$4$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		BidCreateActivity$4.onPublishClickInteraction((BidCreateActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
