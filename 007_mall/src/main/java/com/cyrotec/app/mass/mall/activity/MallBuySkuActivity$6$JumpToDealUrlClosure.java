/*
 * Closure given to EventHandler.onInteractionEvent. Its run takes the listener, view and join
 * point from state and calls MallBuySkuActivity$6.jumpToDealUrl, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$6$JumpToDealUrlClosure extends AroundClosure
{
	public MallBuySkuActivity$6$JumpToDealUrlClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$6.jumpToDealUrl((MallBuySkuActivity$6)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
