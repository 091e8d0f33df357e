/*
 * AspectJ around-closure passed to EventHandler.logClick. Its run unpacks the listener, view and
 * join point from state and calls MallBuySkuActivity$3.handleClickInteraction, ignoring args and
 * returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$3$ClickInteractionClosure extends AroundClosure
{
	public MallBuySkuActivity$3$ClickInteractionClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity$3.handleClickInteraction((MallBuySkuActivity$3)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
