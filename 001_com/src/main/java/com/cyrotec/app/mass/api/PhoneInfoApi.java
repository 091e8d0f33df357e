/*
 * Sends a single info string to the server and, for the reply, only logs the raw JSON. The request
 * is serialized by Gson from its one field, and the response keeps no state and never reports an
 * error.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfoApi {

    public static class PhoneInfoRequest implements IAPIRequest{

        /**
         * This is the only serialized field, so the body is {"info":"..."}, or {} when info is
         * null, because Gson omits nulls.
         */
        String info;
        public PhoneInfoRequest(String info){
            this.info=info;
        }


        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            // Returns an empty array rather than null, unlike the other requests in this package.
            return new byte[0];
        }
    }

    public static class PhoneInfoResponse implements IAPIResponse{


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)){
                json = object.toString();
            }else{
                json = NBSJSONObjectInstrumentation.toString(object);
            }

            // The reply is only written to the log under the tag plugin; nothing is parsed or
            // kept.
            LogUtil.i("plugin",json);

        }

        @Override
        public boolean isStatusError() {
            // Always false, so callers never see this reply as failed, whatever it contains.
            return false;
        }
    }
}
