/*
 * Handles a tap on one product row by recording a statistics event and opening that product's
 * supply detail. onClick hands the listener, view and join point to logClick through a closure.
 * Proceeding reaches traceSupplyClick, which passes the same state to onInteractionEvent, and
 * proceeding there runs handleSupplyClick.
 */
package com.cyrotec.app.mass.shop.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.apiEntity.CategoryProductInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click listener whose onClick is routed through EventHandler.logClick and onInteractionEvent
class CategorySKUView$1 implements View.OnClickListener {

	/**
	 * Set once by the static block; this null initializer runs first because it comes earlier in
	 * the text, so moving the block above the field would leave it null.
	 */
	private static JoinPoint.StaticPart clickPart = null;
	final CategorySKUView owner;
	final CategoryProductInfo info;

	private static void initJoinPoints() {
		Factory factory = new Factory("CategorySKUView.java",
				CategorySKUView$1.class);
		clickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.cyrotec.app.mass.shop.view.CategorySKUView$1",
						"android.view.View", "v", "", "void"), 98);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint clickPart1 = Factory.makeJP(clickPart, this, this, view);
			EventHandler eventHandler = EventHandler.aspectOf();
			Object[] state = { this, view, clickPart1 };
			eventHandler
					.logClick((new CategorySKUView$1$AjcClosure3(
							state)).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow$(e);
		}
	}

	CategorySKUView$1(final CategorySKUView owner,
			final CategoryProductInfo info) {
		this.owner = owner;
		this.info = info;
	}

	/**
	 * Turns info.id into text by concatenation, so an id of 42 becomes "42". That text is both the
	 * event's supply_id value and the key for the detail page.
	 */
	static final void handleSupplyClick(final CategorySKUView$1 sh,
			final View v, JoinPoint jp) {
		StatServiceUtil.trackEventMultiParams(new String[] {
				"supply_statistics_page", "function", "sku_detail",
				"supply_id", sh.info.id + "" });
		PluginWorkHelper.goSupplyDetail(sh.info.id + "");
	}

	static final void traceSupplyClick(final CategorySKUView$1 sh,
			final View v, JoinPoint jp) {
		EventHandler eventHandler = EventHandler.aspectOf();
		Object[] state = { sh, v, jp };
		eventHandler
				.onInteractionEvent((new CategorySKUView$1$AjcClosure1(
						state)).linkClosureAndJoinPoint(69648));
	}

	private static <T extends Throwable> RuntimeException rethrow$(
			Throwable throwable) throws T {
		throw (T) throwable;
	}

	static {
		initJoinPoints();
	}

}
