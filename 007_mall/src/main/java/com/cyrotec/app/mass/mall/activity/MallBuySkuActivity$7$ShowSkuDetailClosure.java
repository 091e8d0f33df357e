/*
 * Closure given to EventHandler.onInteractionEvent. Its run reads the listener, view and join
 * point from state and calls MallBuySkuActivity$7.showSkuDetail, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$7$ShowSkuDetailClosure extends AroundClosure
{
	public MallBuySkuActivity$7$ShowSkuDetailClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$7.showSkuDetail((MallBuySkuActivity$7)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
