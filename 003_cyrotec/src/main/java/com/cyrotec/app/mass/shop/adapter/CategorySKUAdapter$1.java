/*
 * Handles a tap on a SKU row by running jumpToSupplyDetail through two EventHandler layers.
 * onClick gives recordClickInteraction to logClick inside CategorySKUAdapter$1$AjcClosure3, which
 * gives jumpToSupplyDetail to onInteractionEvent inside CategorySKUAdapter$1$AjcClosure1. The
 * single clickPart is built once at class load.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.shop.apiEntity.CategoryProductInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * sku 条目点击监听，点击经由 EventHandler 记录
 */
class CategorySKUAdapter$1 implements View.OnClickListener {
	private static final JoinPoint.StaticPart clickPart;

	final CategorySKUAdapter adapter;

    final CategoryProductInfo info;
	/**
	 * Captures the item bound when the row was last filled, so the tap opens the product that row
	 * shows now.
	 */
	CategorySKUAdapter$1(CategorySKUAdapter adapter, CategoryProductInfo item) {
		this.adapter = adapter;
        this.info = item;
	}

	static {
		Factory factory = new Factory("CategorySKUAdapter.java",
				CategorySKUAdapter$1.class);
		clickPart = factory.makeSJP("method-execution", factory
				.makeMethodSig("1",
						"onClick",
						"com.cyrotec.app.mass.shop.adapter.CategorySKUAdapter$1",
						"android.view.View",
						"v",
						"",
						"void"), 74);
	}

	static final void jumpToSupplyDetail(CategorySKUAdapter$1 listener,
			View view,
			JoinPoint joinPoint) {
		// The id is turned into text by concatenation, so an id of 42 becomes "42", both for the
		// tracking event and for the detail page.
		StatServiceUtil.trackEventMultiParams(new String[]{"supply_statistics_page","function","sku_detail","supply_id",listener.info.id +""});
		PluginWorkHelper.goSupplyDetail(listener.info.id + "");
	}

	static final void recordClickInteraction(CategorySKUAdapter$1 listener,
			View view,
			JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] closureState = new Object[3];
		closureState[0] = listener;
		closureState[1] = view;
		closureState[2] = joinPoint;
		handler.onInteractionEvent(new CategorySKUAdapter$1$AjcClosure1(closureState)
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
			handler.logClick(new CategorySKUAdapter$1$AjcClosure3(closureState)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Rethrows whatever the handler chain throws, checked or not, since onClick can
			// declare no checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
