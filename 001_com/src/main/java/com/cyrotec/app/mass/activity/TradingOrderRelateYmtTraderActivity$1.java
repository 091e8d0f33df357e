/*
 * Handles the reply to the request that loads the trader link already recorded for an order. It
 * closes the progress dialog, stores the returned entity in the activity and shows it. On a failed
 * or error-status reply it shows an empty entity and a network-error toast.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionTraderEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class TradingOrderRelateYmtTraderActivity$1 implements IAPICallback {
	final TradingOrderRelateYmtTraderActivity activity;

	TradingOrderRelateYmtTraderActivity$1(TradingOrderRelateYmtTraderActivity tradingorderrelateymttraderactivity) {
		super();
		activity = tradingorderrelateymttraderactivity;
	}

	@Override
	public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
		activity.dismissProgressDialog();
		if (dataresponse != null && dataresponse.success) {
			PurchaseIntentionApi.ReViewYMTTraderResponse reViewYMTTraderResponse = (PurchaseIntentionApi.ReViewYMTTraderResponse) dataresponse.responseData;
			if (reViewYMTTraderResponse != null && !reViewYMTTraderResponse.isStatusError()) {
				// Replacing activity.entity makes the loaded values the ones that checkError and
				// any later submit work on.
				activity.entity = reViewYMTTraderResponse.result;
				activity.refreshView(activity.entity);
				return;
			}
		}
		// The fallback entity is shown but not stored, so the activity keeps its previous entity.
		activity.refreshView(new PurchaseIntentionTraderEntity());
		ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_net_error));
	}

	@Override
	public void completedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
	}
}
