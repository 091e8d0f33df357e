/*
 * Shows a timed tip for the second tab. handle() checks the entry, its popupResult and the current
 * activity, picks a popup class by popupResult.type, shows it and schedules dismissPopup five
 * seconds later. Both classes share the BusSecondTabPopupImpl type, so the timer and dismissPopup
 * work with either one.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.BusSecondTabPopupImpl;
import com.cyrotec.app.mass.ymt_main.mainpopup.BusSecondTabPopupTheme;
import com.cyrotec.app.mass.ymt_main.mainpopup.BusSecondTabRedPackagePopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SecondTabtPopupStrategy extends BasePopupStrategy {

	public static IPopupStrategy create() {
		return new SecondTabtPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("第二个tabTips");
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

		final BusSecondTabPopupImpl busSecondTabPopup;
		// A type of 1 selects the red-package popup; every other value, including 0, selects the
		// themed popup.
		if(popupEntry.popupResult.type == 1) {
			busSecondTabPopup = new BusSecondTabRedPackagePopup(BaseYMTApp.getInstance().getCurrentActivity());
		} else {
			busSecondTabPopup = new BusSecondTabPopupTheme(BaseYMTApp.getInstance().getCurrentActivity());
		}
		busSecondTabPopup.showPopup(popupEntry.popupResult);
		// close the tip automatically after 5 seconds
		Observable.just(this).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(strategy -> {
			dismissPopup(busSecondTabPopup, strategy);
		});
	}

	private static void dismissPopup(BusSecondTabPopupImpl busSecondTabPopup, SecondTabtPopupStrategy strategy) {
			busSecondTabPopup.dismiss();
	}

}
