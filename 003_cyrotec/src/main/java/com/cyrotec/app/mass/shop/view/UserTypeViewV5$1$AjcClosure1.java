/*
 * AspectJ around-closure whose run unpacks its stored state as the listener, view and join point,
 * calls showUserAuthInfo with them, and returns null.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserTypeViewV5$1$AjcClosure1 extends AroundClosure
{
	public UserTypeViewV5$1$AjcClosure1(Object[] args)
	{
		super(args);
	}
	public Object run(Object[] args)
	{
		Object[] state = (Object[]) this.state;
		UserTypeViewV5$1.showUserAuthInfo((UserTypeViewV5$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
