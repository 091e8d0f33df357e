/*
 * Relays a visitor push popup entry to RxEvents subscribers once the entry, its popupResult and
 * the current activity pass the checks, calling skipPopup() otherwise. The whole PopupEntry is
 * posted.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.RxEvents;

public class VisitorPushPopupStrategy extends BasePopupStrategy {
	/**
	 * Public so other classes can subscribe with it; SampleOrderPopupStrategy.eventKey holds the
	 * same string.
	 */
	public final static String eventKey = "show_visitor_push_popup";

	public static IPopupStrategy create() {
		return new VisitorPushPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("访客站内PUSH弹窗");
		if (popupEntry == null) {
			skipPopup();
			return;
		}

		if (popupEntry.popupResult == null) {
			skipPopup();
			return;
		}
		if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
			skipPopup();
			return;
		}

		logStep("App通用弹窗执行结束");
		RxEvents.getInstance().post(eventKey, popupEntry);
	}

}
