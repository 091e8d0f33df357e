/*
 * Closure that onResume gives to EventHandler.onPageEvent. Its state holds only the activity and
 * the join point, and its run calls doOnResume.
 */
package com.cyrotec.app.mass.mall.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MallBuySkuActivity$OnResumeClosure extends AroundClosure
{
	public MallBuySkuActivity$OnResumeClosure(Object[] state)
	{
		super(state);
	}

	public Object run(Object[] args)
	{
		Object[] state = super.state;
		MallBuySkuActivity.doOnResume((MallBuySkuActivity)state[0], (JoinPoint)state[1]);
		return null;
	}
}
