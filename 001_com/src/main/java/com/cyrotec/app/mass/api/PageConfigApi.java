/*
 * Request and response for page configuration. The request posts a body that holds page_id only
 * when it is set, and the response parses the reply into a fresh instance with Gson and copies
 * status and the list of PageConfigEntity back. Both overrides first check for an installed patch
 * and hand the call to it when one is present.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntity.PageConfigEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面配置相关api
 */
public class PageConfigApi {

    @Post(value = "pub/v10/page/config_extend")
    public static class PageConfigRequest extends YmtRequest<PageConfigResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Package-private with no setter here; while it is null the request body is an empty
         * object {}.
         */
        String page_id;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], JSONObject.class)) {
                // A patch result replaces the hand-built body below.
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], JSONObject.class);
            }
            JSONObject jsonObject = new JSONObject();
            // The key is added only when a value is present, so a null page_id yields {} instead
            // of "page_id":null.
            if (page_id != null) jsonObject.put("page_id", page_id);
            return jsonObject;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public
    @NBSInstrumented
    static class PageConfigResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;
        private List<PageConfigEntity> result;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1516, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1516, new Class[]{JSONObject.class}, Void.TYPE);
                // Returns after the patch call so the Gson parse below does not also run.
                return;
            }
            // A null argument returns early, leaving status 0, which isStatusError treats as
            // success.
            if (json == null) {
                return;
            }

            Gson gson = new Gson();
            PageConfigResponse pageConfigResponse = gson.fromJson(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString(), PageConfigResponse.class);
            // Replaces both fields with the parsed values; result is null when the JSON has no
            // result key.
            status = pageConfigResponse.status;
            result = pageConfigResponse.result;
        }

        public int getStatus() {
            return status;
        }

        public List<PageConfigEntity> getResult() {
            return result;
        }
    }
}
