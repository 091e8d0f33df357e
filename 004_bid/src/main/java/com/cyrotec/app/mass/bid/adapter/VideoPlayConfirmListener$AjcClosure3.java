/*
 * Closure given to EventHandler.logClick. Running it unboxes which and calls recordConfirmEvent,
 * which wraps playVideoOnConfirm, so confirming passes both handlers before playback.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoPlayConfirmListener$AjcClosure3 extends AroundClosure {
	public VideoPlayConfirmListener$AjcClosure3(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		VideoPlayConfirmListener.recordConfirmEvent((VideoPlayConfirmListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
		return null;
	}
}
