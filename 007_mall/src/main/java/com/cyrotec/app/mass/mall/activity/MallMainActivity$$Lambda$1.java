/*
 * Shared click listener for the title bar's right button; a click passes through two EventHandler
 * layers before MallMainActivity.openMyPrivileges runs. onClick hands AjcClosure3 to logClick.
 * Running it calls onInteractionAdvice, which hands AjcClosure1 to onInteractionEvent. Running
 * that calls onClickAdvice, the real click body.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class MallMainActivity$$Lambda$1 implements View.OnClickListener {
	private static final MallMainActivity$$Lambda$1 instance = new MallMainActivity$$Lambda$1();

	private MallMainActivity$$Lambda$1() {
	}

	public static View.OnClickListener getInstance() {
		return instance;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
			EventHandler.aspectOf().logClick(new MallMainActivity$$Lambda$1$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Passes checked throwables from the advice chain out of onClick, which cannot declare
			// them.
			throw rethrow(thrown);
		}
	}

	static final void onClickAdvice(MallMainActivity$$Lambda$1 lambda, View view, JoinPoint joinPoint){
		MallMainActivity.openMyPrivileges(view);
	}

	//AspectJ
	private static JoinPoint.StaticPart onClickStaticPart = null;

	private static void initJoinPoints(){
		Factory factory = new Factory("<Unknown>", MallMainActivity$$Lambda$1.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallMainActivity$$Lambda$1", "android.view.View", "arg0", "", "void"), 0);
	}

	static {
		// Runs at class load, so onClickStaticPart is set before any click builds a join point.
		initJoinPoints();
	}

	static final void onInteractionAdvice(MallMainActivity$$Lambda$1 lambda, View view, JoinPoint joinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new MallMainActivity$$Lambda$1$AjcClosure1(new Object[]{lambda, view, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable propagates unchanged; the return type only
		// lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
