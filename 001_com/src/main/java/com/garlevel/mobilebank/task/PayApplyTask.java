/*
 * Sends the payapply request in the background. It copies the caller's JSON fields as strings into
 * a fresh object, passes that object to getBaseItem, and sends it through request while the shared
 * Constants.URL_TYPE is switched to 9.
 */
package com.garlevel.mobilebank.task;

import android.content.Context;

import com.garlevel.base.BaseTask;
import com.garlevel.base.Constants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PayApplyTask extends BaseTask {

	public PayApplyTask(Context context, int what) {
		super(context, what);
	}

	@Override
	protected Object doInBackground(Object... params) {
		NBSRunnableInstrumentation.preRunMethod(this);
		// The cast works only if the array given to the task really is a JSONObject array; only
		// its first element is read.
		JSONObject returnObject = requestPayApply((JSONObject[]) params);
		NBSRunnableInstrumentation.sufRunMethod(this);
		return returnObject;
	}

	protected JSONObject requestPayApply(JSONObject... params) {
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
		
		// URL_TYPE is a shared static, so setting it, calling request and resetting it to 0 must
		// stay together.
		Constants.URL_TYPE = 9;
		JSONObject returnObject = request(contentObj, "payapply");
		Constants.URL_TYPE = 0;
		
		return returnObject;
	}

	@Override
	public void onSuccess(JSONObject object) {
		
	}
}
