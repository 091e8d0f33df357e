/*
 * Handles the reply to the request that loads an evaluation already given, for the rate-opponent
 * screen. It closes the progress dialog and shows the comment and star score of the first returned
 * result. On a failed, error-status or empty reply it clears the view to an empty comment and zero
 * stars and shows a network-error toast. The completion hook does nothing.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.EvaluationApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class TradingOrderRateOpponentActivity$1 implements IAPICallback {
	final TradingOrderRateOpponentActivity activity;

	TradingOrderRateOpponentActivity$1(TradingOrderRateOpponentActivity tradingorderrateopponentactivity) {
		super();
		activity = tradingorderrateopponentactivity;
	}

	@Override
	public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
		activity.dismissProgressDialog();
		if (dataresponse != null && dataresponse.success) {
			EvaluationApi.OrderEvaluateResponse orderEvaluateResponse = (EvaluationApi.OrderEvaluateResponse) dataresponse.responseData;
			if (orderEvaluateResponse != null && !orderEvaluateResponse.isStatusError() && orderEvaluateResponse.result != null && orderEvaluateResponse.result.size() > 0) {
				// Submission sends stars times 20, so dividing by 20 turns the score back into
				// stars. A score of 80 gives 4, and 90 also gives 4 because integer division
				// truncates.
				activity.refreshView(orderEvaluateResponse.result.get(0).content, orderEvaluateResponse.result.get(0).score / 20);
				return;
			}
		}
		activity.refreshView("", 0);
		ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_rating_net_error));
	}

	@Override
	public void completedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
	}
}
