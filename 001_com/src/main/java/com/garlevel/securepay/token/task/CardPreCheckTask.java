/*
 * Posts a card pre-check request to cardPreCheck.htm. doInBackground passes the caller's
 * JSONObject arguments to doRequest. doRequest copies every field of the first one into a fresh
 * object, adds the common parameters through getBaseItem and sends it through BaseTask.request.
 * onSuccess keeps nothing from the response.
 */
package com.garlevel.securepay.token.task;

import android.content.Context;

import com.garlevel.base.BaseTask;
import com.garlevel.base.Constants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CardPreCheckTask extends BaseTask {

    public String tag = "";


    public CardPreCheckTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] os) {
        NBSRunnableInstrumentation.preRunMethod(this);
        JSONObject result = doRequest((JSONObject[]) os);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }


    @Override
    public void onSuccess(JSONObject obj) {
    }

    protected JSONObject doRequest(JSONObject... params) {
        // Only params[0] is read, so executing the task with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        JSONObject baseParam = params[0];
        JSONObject param = new JSONObject();

        JSONObject result = null;
        try {
            Iterator it = baseParam.keys();
            while (it.hasNext()){
                String key = (String) it.next();
                String value = baseParam.getString(key);
                param.put(key,value);
            }

            //添加通用参数
            getBaseItem(param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Constants.URL_TYPE is static and shared by all tasks. It holds 9 only for this call and
        // is then set to 0, not back to whatever it held before.
        Constants.URL_TYPE = 9;
        result = request(param,"cardPreCheck.htm");
        Constants.URL_TYPE = 0;
        return result;
    }


}
