/*
 * Closure given to EventHandler.onInteractionEvent. Running it unpacks the listener, view and join
 * point saved in its state and calls PictureClickListener.handleClick, the real click body.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureClickListener$AjcClosure1 extends AroundClosure {
	public PictureClickListener$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		PictureClickListener.handleClick((PictureClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
