/*
 * Gates a ranking popup entry through the same null, activity and buyer-info checks as the other
 * MainActivity-bound strategies. Instead of building a view, it then posts the popupResult on
 * RxEvents under eventKey, leaving display to whatever subscribes to that key.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.rxbus.RxEvents;

public class PurchaseRankLeadCustomerPopupStrategy extends BasePopupStrategy {
	private static final String eventKey = "purchase_rank_lead_customer_popup";

	public static IPopupStrategy create() {
		return new PurchaseRankLeadCustomerPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("采购商等级弹窗");

		if (popupEntry == null) {
			skipPopup();
			return;
		}

		if (popupEntry.popupResult == null) {
			skipPopup();
			return;
		}
		Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
		if (!isActivityAvailable(activity) || (activity instanceof MainActivity && !((MainActivity) activity).canShowBuyerUserInfoPopUp())) {
			skipPopup();
			return;
		}
		//弹出等级弹窗
		RxEvents.getInstance().post(eventKey, popupEntry.popupResult);
	}
}
