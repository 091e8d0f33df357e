/*
 * Handles the reply to submitting an evaluation. When the reply succeeded and its status is not an
 * error, it shows a success toast and closes the rating screen.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.EvaluationApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class TradingOrderRateOpponentActivity$2 implements IAPICallback {
	final TradingOrderRateOpponentActivity activity;

	TradingOrderRateOpponentActivity$2(TradingOrderRateOpponentActivity tradingorderrateopponentactivity) {
		super();
		activity = tradingorderrateopponentactivity;
	}

	@Override
	public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
	}

	@Override
	public void completedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
		// Only the completion hook acts. A failed reply shows nothing and leaves the screen open
		// with its confirm button still usable.
		if (dataresponse != null && dataresponse.success && !((EvaluationApi.EvaluateResponse) dataresponse.responseData).isStatusError()) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.activity_rating_success));
			activity.finish();
		}
	}
}
