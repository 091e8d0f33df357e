/*
 * Handles a tap on an auth item through two EventHandler layers before opening its page. onClick
 * hands recordClickInteraction to logClick inside AuthItemAdapter$1$AjcClosure3, and that step
 * hands openAuthPage to onInteractionEvent inside AuthItemAdapter$1$AjcClosure1. The join-point
 * parts are built once at class load and shared by all instances.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.app.Activity;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.plugin.common.entity.TradingUserTypeEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 认证条目点击监听，点击经由 EventHandler 记录
 */
class AuthItemAdapter$1 implements View.OnClickListener {
	private static JoinPoint.StaticPart exceptionPart = null;
	private static JoinPoint.StaticPart clickPart = null;

	final AuthItemAdapter adapter;

    final TradingUserTypeEntity entity;
	AuthItemAdapter$1(AuthItemAdapter adapter, TradingUserTypeEntity entity) {
		this.adapter = adapter;
        this.entity = entity;
	}

	static {
		// Must stay below the field declarations: static initializers run in text order, so the
		// null initializers above would otherwise overwrite the parts.
		initStaticParts();
	}

	static final void openAuthPage(AuthItemAdapter$1 listener, View v,
			JoinPoint joinPoint) {
		StatServiceUtil.trackEventV5("user_card_click", null, null, "go_auth_too", null);//用户点击去认证
		Activity context = ShopApp.getInstance().getCurrentActivity();
		// With no current activity the click does nothing beyond the tracking event above.
		if (context != null) {
			/**
			 * 处理前端需自己处理跳转页面
			 * */
			try {
				String target = listener.entity.target_url;
				// Any target starting with http, https links included, opens as a web page titled
				// with the entity title; anything else goes through the native page jump manager.
				if(target.startsWith("http")){
					PluginWorkHelper.jumpWebPage(target, listener.entity.title);
				}else {
					context.startActivity(NativePageJumpManager.getInstance().getTargetIntent(ShopApp.getInstance(), target));
				}
			} catch (Exception e) {
				// A null target_url or a failed jump lands here; the failure is reported to
				// EventHandler with the catch-clause part before the stack trace is printed.
				JoinPoint exceptionJoinPoint = Factory.makeJP(exceptionPart, listener, (Object)null, e);
				EventHandler.aspectOf().beforeException(exceptionJoinPoint);
				e.printStackTrace();
			}
		}
	}

	private static void initStaticParts() {
		Factory factory = new Factory("AuthItemAdapter.java",
				AuthItemAdapter$1.class);
		exceptionPart = factory.makeSJP("exception-handler", factory
				.makeCatchClauseSig(
						"com.cyrotec.app.mass.shop.adapter.AuthItemAdapter$1",
						"java.lang.Exception",
						"e"), 73);
		clickPart = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1",
				"onClick",
				"com.cyrotec.app.mass.shop.adapter.AuthItemAdapter$1",
				"android.view.View",
				"v",
				"",
				"void"), 60);
	}

	static final void recordClickInteraction(AuthItemAdapter$1 listener,
			View view,
			JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] closureState = new Object[3];
		closureState[0] = listener;
		closureState[1] = view;
		closureState[2] = joinPoint;
		handler.onInteractionEvent(new AuthItemAdapter$1$AjcClosure1(closureState)
				.linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
			EventHandler handler = EventHandler.aspectOf();
			Object[] closureState = new Object[3];
			closureState[0] = this;
			closureState[1] = v;
			closureState[2] = joinPoint;
			handler.logClick(new AuthItemAdapter$1$AjcClosure3(closureState)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Checked exceptions from the handler chain escape through sneakyThrow because onClick
			// declares none.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T erases to Throwable, so the cast does no check at run time and the original throwable
		// is thrown unchanged.
		throw (T) thrown;
	}
}
