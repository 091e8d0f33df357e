/*
 * Shows QuestionLeadVideoNewPopup for an entry without looking at popType, after checking the
 * entry, its popupResult and the current activity. Any failed check calls skipPopup() and returns.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.QuestionLeadVideoNewPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

public class QuestionLeadVideoNewPopupStrategy extends BasePopupStrategy {
	public static IPopupStrategy create() {
		return new QuestionLeadVideoNewPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("引导");
		if(popupEntry == null){
			skipPopup();
			return;
		}

		if(popupEntry.popupResult == null){
			skipPopup();
			return;
		}
		Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
		// The instanceof test guards the cast, so an available activity that is not a MainActivity
		// skips the buyer-info check entirely and the popup is shown.
		if(!isActivityAvailable(activity) || (activity instanceof MainActivity && !((MainActivity)activity).canShowBuyerUserInfoPopUp())){
			skipPopup();
			return;
		}
		new QuestionLeadVideoNewPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(popupEntry.popupResult);
	}
}
