/*
 * Closure given to EventHandler.logClick. Running it calls recordClickEvent, which wraps
 * handleClick for interaction tracking, so click logging leads on to the click body.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureClickListener$AjcClosure3 extends AroundClosure {
	public PictureClickListener$AjcClosure3(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		PictureClickListener.recordClickEvent((PictureClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
