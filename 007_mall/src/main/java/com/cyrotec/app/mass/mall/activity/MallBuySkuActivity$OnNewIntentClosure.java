/*
 * Closure that onNewIntent passes to EventHandler.onPageEvent. Its run unpacks the activity,
 * Intent and join point and calls doOnNewIntent, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$OnNewIntentClosure extends AroundClosure
{
	public MallBuySkuActivity$OnNewIntentClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity.doOnNewIntent((MallBuySkuActivity)state[0], (Intent)state[1], (JoinPoint)state[2]);
		return null;
	}
}
