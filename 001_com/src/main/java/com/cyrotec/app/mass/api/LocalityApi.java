/*
 * Request and response for the pub/v10/update/update_market call. The request sends the caller's
 * local_version as JSON built by Gson. The response copies the returned status and list of
 * WholesaleMarket entries onto itself from a second, Gson-parsed instance.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalityApi {

    @Post("pub/v10/update/update_market")
    @NBSInstrumented
    public static class UpdateWholesaleMarketRequest extends YmtRequest<UpdateWholesaleMarketResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long local_version;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public UpdateWholesaleMarketRequest(long local_version) {
            this.local_version = local_version;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            // Gson writes only the instance field, so a request built with 12 gives
            // {"local_version":12}. The instanceof test is always true for the new Gson, so the
            // NBSGsonInstrumentation path runs.
            Gson gson = new Gson();
            return NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this));
        }
    }

    @NBSInstrumented
    public static class UpdateWholesaleMarketResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1511, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            Gson gson = new Gson();
            // The JSON is parsed by field name into a separate UpdateWholesaleMarketResponse,
            // built with the class's implicit no-argument constructor, and its status and result
            // are copied over. A key absent from the JSON leaves 0 or null in the copy, and that
            // value then overwrites this object's value.
            UpdateWholesaleMarketResponse response = (UpdateWholesaleMarketResponse) (!(gson instanceof Gson) ? gson.fromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString() :
                    NBSJSONObjectInstrumentation.toString(jsonObject), UpdateWholesaleMarketResponse.class) : NBSGsonInstrumentation.fromJson(gson, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject), UpdateWholesaleMarketResponse.class));
            status = response.status;
            result = response.result;
        }

        @Override
        public boolean isStatusError() {
            // For {"status":0,"result":[...]} this returns false and getResult holds the parsed
            // markets; any nonzero status is an error.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Filled only by populateUsingJSONObject, and null until then.
         */
        private ArrayList<WholesaleMarket> result;

        public List<WholesaleMarket> getResult() {
            return result;
        }
    }
}
