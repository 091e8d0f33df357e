/*
 * Handles a tap on a category summary's link by recording a statistics event and jumping to the
 * link's action. onClick passes the listener, view and join point through a closure to logClick.
 * Proceeding reaches traceHrefClick, which hands the same state to onInteractionEvent, and
 * proceeding there runs openRankIntro.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.apiEntity.CategorySummaryInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click listener whose onClick is routed through EventHandler.logClick and onInteractionEvent
class CategorySummaryView$1 implements View.OnClickListener {

	/**
	 * Filled once by the static block, which runs after this null initializer because it comes
	 * later in the text.
	 */
	private static JoinPoint.StaticPart clickPart = null;
	final CategorySummaryView owner;
	final CategorySummaryInfo info;

	private static void initJoinPoints() {
		Factory factory = new Factory("CategorySummaryView.java",
				CategorySummaryView$1.class);
		clickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.cyrotec.app.mass.shop.view.CategorySummaryView$1",
						"android.view.View", "v", "", "void"), 73);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint clickPart1 = Factory.makeJP(clickPart, this, this, view);
			EventHandler eventHandler = EventHandler.aspectOf();
			Object[] state = { this, view, clickPart1 };
			eventHandler
					.logClick((new CategorySummaryView$1$AjcClosure3(
							state)).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	CategorySummaryView$1(final CategorySummaryView owner,
			final CategorySummaryInfo info) {
		this.owner = owner;
		this.info = info;
	}

	/**
	 * Requires info.right_href and its action to be set; setData attaches this listener only in
	 * that case. The action is sent as the event's url value and is passed to jump with an empty
	 * second argument.
	 */
	static final void openRankIntro(final CategorySummaryView$1 sh,
			final View v, JoinPoint jp) {
		StatServiceUtil.trackEventMultiParams(new String[] {
				"supply_statistics_page", "function", "rank_introduce", "url",
				sh.info.right_href.action });
		// The action decides between a native page and a web view.
		PluginWorkHelper.jump(sh.info.right_href.action, "");
	}

	static final void traceHrefClick(final CategorySummaryView$1 sh,
			final View v, JoinPoint jp) {
		EventHandler eventHandler = EventHandler.aspectOf();
		Object[] state = { sh, v, jp };
		eventHandler
				.onInteractionEvent((new CategorySummaryView$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
	}

	private static <T extends Throwable> RuntimeException rethrow$(
			Throwable throwable) throws T {
		throw (T) throwable;
	}

	static {
		initJoinPoints();
	}
}
