/*
 * Sends the payinit request in the background and saves the order details from the response for
 * later steps. The caller's fields are copied as strings into a new object, passed to getBaseItem,
 * and sent through request with Constants.URL_TYPE set to 9. On success, onSuccess writes eight
 * response fields into the static OrderStore.
 */
package com.garlevel.mobilebank.task;

import android.content.Context;

import com.garlevel.base.BaseTask;
import com.garlevel.base.Constants;
import com.garlevel.mobilebank.order.OrderStore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PayInitTask extends BaseTask {

	public PayInitTask(Context context, int what) {
		super(context, what);
	}

	@Override
	protected Object doInBackground(Object... params) {
		NBSRunnableInstrumentation.preRunMethod(this);
		JSONObject returnObject = requestPayInit((JSONObject[]) params);
		NBSRunnableInstrumentation.sufRunMethod(this);
		return returnObject;
	}

	/**
	 * Only params[0] is used; further objects are ignored.
	 */
	protected JSONObject requestPayInit(JSONObject... params) {
		JSONObject reqObj = params[0];
		
		JSONObject contentObj = new JSONObject();
		try {
			Iterator<String> iterator = reqObj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				contentObj.put(key, reqObj.getString(key));
			}
			getBaseItem(contentObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// URL_TYPE is shared static state: it holds 9 only while request runs and goes back to 0
		// afterwards.
		Constants.URL_TYPE = 9;
		JSONObject returnObject = request(contentObj, "payinit");
		Constants.URL_TYPE = 0;
		
		return returnObject;
	}

	@Override
	public void onSuccess(JSONObject object) {
		// optString returns an empty string for a missing key, so each stored field is overwritten
		// even when the response lacks it.
		OrderStore.setOidPartner(object.optString("oid_partner"));
		OrderStore.setUserId(object.optString("user_id"));
		OrderStore.setNoOrder(object.optString("no_order"));
		OrderStore.setMoneyOrder(object.optString("money_order"));
		OrderStore.setOidPaybill(object.optString("oid_paybill"));
		OrderStore.setNameGoods(object.optString("name_goods"));
		OrderStore.setBankCode(object.optString("bank_code"));
		OrderStore.setUrlReturn(object.optString("url_return"));
	}
}
