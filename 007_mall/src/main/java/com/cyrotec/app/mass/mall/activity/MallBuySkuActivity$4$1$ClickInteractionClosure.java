/*
 * Closure handed to EventHandler.logClick. Its run takes the listener, view and join point from
 * state and calls MallBuySkuActivity$4$1.handleClickInteraction, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$4$1$ClickInteractionClosure extends AroundClosure
{
	public MallBuySkuActivity$4$1$ClickInteractionClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$4$1.handleClickInteraction((MallBuySkuActivity$4$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
