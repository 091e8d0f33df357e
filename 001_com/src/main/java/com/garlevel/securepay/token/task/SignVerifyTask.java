/*
 * Posts the caller's fields, merged with the getBaseItem items, to signverify.htm in the
 * background and hands back the parsed reply, which onSuccess leaves unused. Constants.URL_TYPE is
 * set to 9 only for the length of the request and then returned to 0.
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
public class SignVerifyTask extends BaseTask {

    public SignVerifyTask(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
    }

    protected JSONObject doRequest(JSONObject... jsonObjects) {
        // Reading index 0 means at least one JSONObject must be passed; an empty array throws.
        JSONObject request = jsonObjects[0];
        JSONObject object = new JSONObject();
        try {
            for (Iterator<?> it = request.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                // A value that cannot be read as a string raises JSONException, which ends the
                // copy and skips getBaseItem without stopping the request.
                object.put(key, request.getString(key));
            }
            getBaseItem(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Constants.URL_TYPE = 9;
        JSONObject retJSON = request(object, "signverify.htm");
        Constants.URL_TYPE = 0;
        return retJSON;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        NBSRunnableInstrumentation.preRunMethod(this);
        JSONObject retJSON = doRequest((JSONObject[]) objects);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return retJSON;
    }
}
