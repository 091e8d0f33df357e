/*
 * Closure whose run calls ListPicView.openBigPic with its stored view, tapped View and JoinPoint.
 */
package com.cyrotec.app.mass.bid.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ListPicView$AjcClosure1 extends AroundClosure
{
	public ListPicView$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		ListPicView.openBigPic((ListPicView)state[0],(View)state[1],(JoinPoint)state[2]);
	return null;
	}
}
