/*
 * Handles a tap on one customer's authentication entry, running the real work inside two
 * EventHandler advices. onClick packs the listener, view and join point into a closure for
 * logClick. Proceeding from that closure reaches traceAuthClick, which repacks the same state for
 * onInteractionEvent. Proceeding there finally runs handleAuthClick.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click listener whose onClick is routed through EventHandler.logClick and onInteractionEvent
final class AuthedListView$1 implements View.OnClickListener {

	/**
	 * Set once by the static block at the end of the class; this null initializer runs first
	 * because it comes earlier in the text, so moving the block above it would leave the field
	 * null.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart clickPart = null;
	final long customerId;
	final Context context;

	private static void initJoinPoints() {
		Factory factory = new Factory("AuthedListView.java",
				AuthedListView$1.class);
		clickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.cyrotec.app.mass.shop.view.AuthedListView$1",
						"android.view.View", "v", "", "void"), 118);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint clickPart1 = Factory.makeJP(clickPart, this, this, view);
			EventHandler eventHandler = EventHandler.aspectOf();
			Object[] state = { this, view, clickPart1 };
			eventHandler
					.logClick((new AuthedListView$1$AjcClosure3(state))
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	AuthedListView$1(final long customerId, final Context context) {
		this.customerId = customerId;
		this.context = context;
	}

	/**
	 * Runs innermost, inside both advices. For the user's own id it opens their auth info. For any
	 * other id it sends a remind request with null as the second argument and shows the sent
	 * notice, so v must be a TextView.
	 */
	static final void handleAuthClick(final AuthedListView$1 sh, final View v,
			JoinPoint jp) {
		if (AuthedListView.isSelf(sh.customerId)) {
			PluginWorkHelper.showUserAuthInfo(sh.customerId);
		} else {
			API.fetch(new UserInfoApi.RemindAuthRequest(sh.customerId), null);
			((TextView) v).setText(Html.fromHtml(sh.context
					.getString(R.string.is_sended_auth)));
		}
	}

	static final void traceAuthClick(final AuthedListView$1 sh, final View v,
			JoinPoint jp) {
		EventHandler eventHandler = EventHandler.aspectOf();
		Object[] state = { sh, v, jp };
		eventHandler
				.onInteractionEvent((new AuthedListView$1$AjcClosure1(
						state)).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Throws any Throwable unwrapped, checked ones included; it never returns, and the return type
	 * only lets callers write throw rethrow$(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(
			Throwable throwable) throws T {
		throw (T) throwable;
	}

	static {
		initJoinPoints();
	}

}
