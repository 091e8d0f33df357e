/*
 * Closure handed to EventHandler.logClick. Its run unpacks the listener, view and join point and
 * calls MallBuySkuActivity$8.handleClickInteraction, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$8$ClickInteractionClosure extends AroundClosure
{
	public MallBuySkuActivity$8$ClickInteractionClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$8.handleClickInteraction((MallBuySkuActivity$8)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
