/*
 * Shows SuppliermanagementPopup with the entry's popupResult and dismisses it three seconds later.
 * handle() calls skipPopup() when the entry or result is missing or the current activity is
 * unavailable. The dismissal is scheduled only after a show, through an RxJava delay observed on
 * the main thread.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.SuppliermanagementPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SupplierManagementPopupStrategy extends BasePopupStrategy {

	public static IPopupStrategy create() {
		return new SupplierManagementPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("供应者管理弹窗");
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

		SuppliermanagementPopup p = new SuppliermanagementPopup(BaseYMTApp.getInstance().getCurrentActivity());
		p.showWithResult(popupEntry.popupResult);
		// close the popup automatically after 3 seconds
		Observable.just(this).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(strategy -> {
			dismissPopup(p, strategy);
		});
	}

	/**
	 * Called on the main thread through observeOn; the null check returns quietly when there is no
	 * popup to dismiss.
	 */
	private static void dismissPopup(SuppliermanagementPopup busSecondTabPopup, SupplierManagementPopupStrategy strategy) {
		if (busSecondTabPopup != null) {
			busSecondTabPopup.dismiss();
		}
	}

}
