/*
 * Shows VoiceQuotationPopup with the entry's popupResult after the same checks as the other
 * MainActivity-bound strategies. A missing entry or result, an unavailable activity, or a
 * MainActivity whose canShowBuyerUserInfoPopUp() is false leads to skipPopup().
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.VoiceQuotationPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

public class VoiceQuotationPopupStrategy extends BasePopupStrategy {
	/**
	 * create() returns a fresh instance on each call, and the class keeps no fields, so no state
	 * carries from one popup to the next.
	 */
	public static IPopupStrategy create() {
		return new VoiceQuotationPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("首页设置用户信息低栏");
		if(popupEntry == null){
			skipPopup();
			return;
		}

		if(popupEntry.popupResult == null){
			skipPopup();
			return;
		}
		Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
		if(!isActivityAvailable(activity) || (activity instanceof MainActivity && !((MainActivity)activity).canShowBuyerUserInfoPopUp())){
			skipPopup();
			return;
		}
		new VoiceQuotationPopup(BaseYMTApp.getInstance().getCurrentActivity()).show(popupEntry.popupResult);
	}
}
