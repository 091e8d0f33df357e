/*
 * Around-closure given to EventHandler.onInteractionEvent. Its run reads the listener, view and
 * join point from state, calls MallBuySkuActivity$3.openProxyBuy and returns null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$3$OpenProxyBuyClosure extends AroundClosure
{
	public MallBuySkuActivity$3$OpenProxyBuyClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$3.openProxyBuy((MallBuySkuActivity$3)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
