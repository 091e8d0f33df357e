/*
 * Shows a question-lead popup for an entry after the usual checks, choosing between two popup
 * classes by popupResult.popType. A missing entry or result, an unavailable activity, or a
 * MainActivity that refuses the buyer-info popup each end in skipPopup().
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.QuestionLeadPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.QuestionLeadVideoNewPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

public class QuestionLeadPopupStrategy extends BasePopupStrategy {
	public static IPopupStrategy create() {
		return new QuestionLeadPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("问答视频引导");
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
		// popType 0 picks QuestionLeadPopup; any other value, for example 1 or -1, falls to
		// QuestionLeadVideoNewPopup, the same popup that QuestionLeadVideoNewPopupStrategy always
		// shows.
		if (popupEntry.popupResult.popType == 0) {
			new QuestionLeadPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(popupEntry.popupResult);
		}else{
			new QuestionLeadVideoNewPopup(BaseYMTApp.getInstance().getCurrentActivity()).showWithResult(popupEntry.popupResult);
		}
	}
}
