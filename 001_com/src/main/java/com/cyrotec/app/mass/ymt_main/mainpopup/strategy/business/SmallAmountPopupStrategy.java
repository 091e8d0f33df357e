/*
 * Forwards a small-amount reminder entry to RxEvents subscribers under eventKey once the entry,
 * its popupResult and the current activity pass the checks; a failed check calls skipPopup(). The
 * whole PopupEntry is posted, not just its result.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.RxEvents;

public class SmallAmountPopupStrategy extends BasePopupStrategy {
	private final static String eventKey = "smart_popup_show";

	public static IPopupStrategy create() {
		return new SmallAmountPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("小额过期提醒弹窗");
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

		// The end step is logged before the post, so it is recorded even if posting throws.
		logStep("App通用弹窗执行结束");
		RxEvents.getInstance().post(eventKey, popupEntry);
	}

}
