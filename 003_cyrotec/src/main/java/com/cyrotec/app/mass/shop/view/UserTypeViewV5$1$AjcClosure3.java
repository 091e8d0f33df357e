/*
 * AspectJ around-closure whose run casts its stored state back to the listener, view and join
 * point, passes them to handleClickEvent, and returns null.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserTypeViewV5$1$AjcClosure3 extends AroundClosure
{
	public UserTypeViewV5$1$AjcClosure3(Object[] args)
	{
		super(args);
	}
	public Object run(Object[] args) throws Throwable
	{
		Object[] state = (Object[]) this.state;
		UserTypeViewV5$1.handleClickEvent((UserTypeViewV5$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
