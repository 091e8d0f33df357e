/*
 * Shows PurchaseGifPopup with a popup entry's result once every check in handle() passes. The
 * entry and its popupResult must be non-null and the current activity available, and a
 * MainActivity must also allow the buyer-info popup. Any failed check calls skipPopup() and
 * returns without showing anything.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.PurchaseGifPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

public class PurchaseGifPopupStrategy extends BasePopupStrategy {
	public static IPopupStrategy create() {
		return new PurchaseGifPopupStrategy();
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
		//弹出Gif弹窗
		new PurchaseGifPopup(BaseYMTApp.getInstance().getCurrentActivity()).show(popupEntry.popupResult);
	}
}
