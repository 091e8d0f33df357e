/*
 * Handles the reply to linking a trader to an order. A successful reply with status 0 shows a
 * success toast and closes the screen. Any other reply shows a failure toast and leaves the screen
 * open.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class TradingOrderRelateYmtTraderActivity$2 implements IAPICallback {
	final TradingOrderRelateYmtTraderActivity activity;

	TradingOrderRelateYmtTraderActivity$2(TradingOrderRelateYmtTraderActivity tradingorderrelateymttraderactivity) {
		super();
		activity = tradingorderrelateymttraderactivity;
	}

	@Override
	public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
	}

	@Override
	public void completedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
		// Success is decided only in the completion hook, and 0 is the only accepted status. Any
		// other status counts as failure, even when the transport itself succeeded.
		if (dataresponse != null && dataresponse.success && ((PurchaseIntentionApi.RelateTraderResponse) dataresponse.responseData).status == 0) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_success));
			activity.finish();
			return;
		} else {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_failed));
			return;
		}
	}
}
