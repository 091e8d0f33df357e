/*
 * Requests configuration changes since a caller-supplied time and keeps the raw result object for
 * callers to read key by key.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversalConfigApi {

    /**
     * 配置后台
     */
    @Post(value = "appop/opconf/conf_update/diff_union")
    public static class UniversalConfigRequest extends YmtRequest<UniversalConfigResponse> {
        public long last_req_time;

        public UniversalConfigRequest(long last_req_time) {
            this.last_req_time = last_req_time;
        }
    }

    public static class UniversalConfigResponse extends YmtResponse {
        @Nullable
        public JSONObject result;
        //返回刷新时间
        public long new_updated_time;

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            // super runs first, so the common YmtResponse fields are filled before result is set.
            // optJSONObject gives null when result is absent or is not an object, which is why the
            // field is nullable.
            super.populateUsingJSONObject(object);
            this.result = object.optJSONObject("result");
        }
    }
}
