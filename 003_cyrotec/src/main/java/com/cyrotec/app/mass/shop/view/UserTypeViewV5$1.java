/*
 * Click listener for a UserTypeViewV5 that reaches PluginWorkHelper.showUserAuthInfo with the
 * owner's userId only through two nested AspectJ around-closures. onClick wraps handleClickEvent
 * in a closure handed to EventHandler.logClick, and handleClickEvent wraps showUserAuthInfo in a
 * closure handed to onInteractionEvent. The static initializer must build clickPoint before
 * onClick can create its join point.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserTypeViewV5$1 implements View.OnClickListener {
	final UserTypeViewV5 owner;

	UserTypeViewV5$1(UserTypeViewV5 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			EventHandler.aspectOf()
					.logClick(new UserTypeViewV5$1$AjcClosure3(
							new Object[]{this, v, Factory.makeJP(
									clickPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the advice, checked or not, is rethrown unchanged through
			// rethrow, so onClick needs no throws clause.
			throw rethrow(throwable);
		}
	}

	static final void showUserAuthInfo(UserTypeViewV5$1 listener, View v, JoinPoint joinPoint) {
		// 查看证书信息
		PluginWorkHelper.showUserAuthInfo(listener.owner.userId);
	}

	static final void handleClickEvent(UserTypeViewV5$1 listener, View v, JoinPoint joinPoint) throws Throwable {
		EventHandler.aspectOf()
				.onInteractionEvent(new UserTypeViewV5$1$AjcClosure1(
						new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	// 将异常原样抛出，不需要声明受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart clickPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory joinPointPartFactory = new Factory("UserTypeViewV5.java", UserTypeViewV5$1.class);
		clickPoint = joinPointPartFactory.makeSJP("method-execution", joinPointPartFactory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.view.UserTypeViewV5$1", "android.view.View", "v", "", "void"), 58);
	}
}
