/*
 * Builds the body of the guest-user call and reads its reply. The request turns its channel and
 * device id into a JSONObject through Gson and supplies no raw blob. The response copies status,
 * user id and session value out of the returned JSONObject, and counts any nonzero status as an
 * error. The static changeQuickRedirect fields are the Robust patch hook: when a loaded patch
 * claims a method, PatchProxy returns the patch's result and the body after the check is skipped.
 */
package com.cyrotec.app.entityApi;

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
import com.cyrotec.app.fetchers.api.YmtRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response for the guest-user call. The request is signed with the app's key
 * (authenticationType 2), not a user's session, so it can go out before any session exists.
 */
public class UserCreateGuestApi {

    @NBSInstrumented
    @Post(value = "uc/ucenter/index/appsecurity.json", authenticationType = 2, postType = 2)
    public static class UserCreateGuestRequest extends YmtRequest<UserCreateGuestResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String channel;
        /**
         * Holds the device id behind get/setDeviceId. Gson names JSON keys after fields, so the id
         * goes out under "code". Gson's default exclusion of static fields keeps
         * changeQuickRedirect out of the body.
         */
        private String code;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getDeviceId() {
            return code;
        }

        public void setDeviceId(String deviceId) {
            this.code = deviceId;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 636, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            Gson gson = new Gson();
            // gson is a fresh non-null Gson, so the instanceof test holds and
            // NBSGsonInstrumentation does the serialization. The resulting JSON string is then
            // turned back into a JSONObject by NBSJSONObjectInstrumentation.init.
            return NBSJSONObjectInstrumentation.init(!(gson instanceof Gson)
                    ? gson.toJson(this, UserCreateGuestRequest.class)
                    : NBSGsonInstrumentation.toJson(gson, this, UserCreateGuestRequest.class));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class UserCreateGuestResponse implements IAPIResponse {
        public static final String STATUS = "status";
        public static final String USER_ID = "user_id";
        /**
         * The value kept as sessionKeyBase64Enc is read from the "session_id" key.
         */
        public static final String SESSION_KEY_BASE64_ENC = "session_id";

        private int status;
        private String userId;
        private String sessionKeyBase64Enc;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public String getSessionKeyBase64Enc() {
            return sessionKeyBase64Enc;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jobj) throws JSONException {
            if (PatchProxy.proxy(new Object[]{jobj}, this, changeQuickRedirect, false, 637, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            // An absent key leaves its field untouched, so a reply without "status" keeps status
            // at 0 and isStatusError reports success.
            if (jobj.has(STATUS)) {
                // getInt throws JSONException when the value can't be read as a number, and that
                // aborts the rest of the parse.
                this.status = jobj.getInt(STATUS);
            }
            if (jobj.has(USER_ID)) {
                this.userId = jobj.getString(USER_ID);
            }
            if (jobj.has(SESSION_KEY_BASE64_ENC)) {
                this.sessionKeyBase64Enc = jobj.getString(SESSION_KEY_BASE64_ENC);
            }
        }

        @Override
        public boolean isStatusError() {
            // For example, status 0 gives false, while 1 or -1 gives true.
            return 0 != status;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }
}
