/*
 * Closure passed to EventHandler.onInteractionEvent. Its run unpacks the listener, view and join
 * point and calls MallBuySkuActivity$4$1.hideCalendar, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$4$1$HideCalendarClosure extends AroundClosure
{
	public MallBuySkuActivity$4$1$HideCalendarClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$4$1.hideCalendar((MallBuySkuActivity$4$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
