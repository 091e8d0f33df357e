/*
 * Closure given to EventHandler.onInteractionEvent. Running it unboxes the saved which value and
 * calls playVideoOnConfirm with the listener, dialog and join point taken from its state.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoPlayConfirmListener$AjcClosure1 extends AroundClosure {
	public VideoPlayConfirmListener$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		VideoPlayConfirmListener.playVideoOnConfirm((VideoPlayConfirmListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
		return null;
	}
}
