/*
 * Closure that onCreate hands to EventHandler.onPageEvent. Its run takes the activity, Bundle and
 * join point from state, in that order, and calls doOnCreate, returning null.
 */
package com.cyrotec.app.mass.mall.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$OnCreateClosure extends AroundClosure
{
	public MallBuySkuActivity$OnCreateClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity.doOnCreate((MallBuySkuActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
		return null;
	}
}
