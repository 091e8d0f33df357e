/*
 * Opens a sample evaluation dialog for the order named in the popup result. handle() requires an
 * entry, a result with a nonzero orderId and an available current activity, calling skipPopup()
 * otherwise, then builds SampleEvaluateDialogBuild with the activity, the order id and
 * popupResult.source.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy.business;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.BasePopupStrategy;
import com.cyrotec.app.mass.ymt_main.mainpopup.strategy.IPopupStrategy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.ui.dialog.SampleEvaluateDialogBuild;

public class SampleOrderPopupStrategy extends BasePopupStrategy {
	public final static String eventKey = "show_visitor_push_popup";

	public static IPopupStrategy create() {
		return new SampleOrderPopupStrategy();
	}

	@Override
	public void handle(PopupEntry popupEntry) {
		logStep("App拿样评价弹窗");

		if (popupEntry == null) {
			skipPopup();
			return;
		}
		PopupResult popupResult = popupEntry.popupResult;
		// An orderId of 0 counts as no order, so the dialog never opens for it; negative ids still
		// pass this check.
		if(popupResult == null || popupResult.orderId == 0){
			skipPopup();
			return;
		}

		if (!isActivityAvailable(BaseYMTApp.getInstance().getCurrentActivity())) {
			skipPopup();
			return;
		}
		long orderId = popupResult.orderId;
		new SampleEvaluateDialogBuild(BaseYMTApp.getInstance().getCurrentActivity(),orderId, popupResult.source).show();
		logStep("App拿样评价弹窗执行结束");
	}

}
