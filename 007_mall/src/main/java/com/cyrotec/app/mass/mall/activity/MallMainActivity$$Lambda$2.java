/*
 * Click listener for the floating suspended image, one per MallSuspendedEntity, so each click
 * targets the entity it was built with. onClick hands AjcClosure3 to EventHandler.logClick.
 * Running it calls onInteractionAdvice, which hands AjcClosure1 to onInteractionEvent. Running
 * that calls onClickAdvice, which opens the entity's target_url through MallMainActivity.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MallMainActivity$$Lambda$2 implements View.OnClickListener {
	/**
	 * Captured at construction and read only by onClickAdvice.
	 */
	private final MallSuspendedEntity entity;

	private MallMainActivity$$Lambda$2(MallSuspendedEntity entity) {
		this.entity = entity;
	}

	public static View.OnClickListener forEntity(MallSuspendedEntity entity) {
		// A new listener per call, so rebinding the image also replaces the click target.
		return new MallMainActivity$$Lambda$2(entity);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
			EventHandler.aspectOf().logClick(new MallMainActivity$$Lambda$2$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void onClickAdvice(MallMainActivity$$Lambda$2 lambda, View view, JoinPoint joinPoint){
		MallMainActivity.openSuspendedTarget(lambda.entity, view);
	}

	//AspectJ
	private static JoinPoint.StaticPart onClickStaticPart = null;

	private static void initJoinPoints(){
		Factory factory = new Factory("<Unknown>", MallMainActivity$$Lambda$2.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallMainActivity$$Lambda$2", "android.view.View", "arg0", "", "void"), 0);
	}

	static {
		// Sets onClickStaticPart at class load, before any join point uses it.
		initJoinPoints();
	}

	static final void onInteractionAdvice(MallMainActivity$$Lambda$2 lambda, View view, JoinPoint joinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new MallMainActivity$$Lambda$2$AjcClosure1(new Object[]{lambda, view, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erased cast: the original throwable is rethrown unchanged without a throws clause on
		// onClick.
		throw (T) thrown;
	}
}
