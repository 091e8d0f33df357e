/*
 * Closure given to EventHandler.onInteractionEvent. Its run takes the listener, view and join
 * point from state and calls MallBuySkuActivity$8.submitOrder, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$8$SubmitOrderClosure extends AroundClosure
{
	public MallBuySkuActivity$8$SubmitOrderClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$8.submitOrder((MallBuySkuActivity$8)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
