/*
 * Defines the request and response pair for the push/msg/ack_read call, which marks a system
 * message as read. The request builds a JSON object from the message id and action, and the
 * response reads only the status field.
 */
package com.cyrotec.app.mass.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingApi {

    @Post("push/msg/ack_read")
    public static class SystemMessageReadAckRequest extends YmtRequest<SystemMessageReadAckResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String messageId;
        private int action;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1503, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            JSONObject jsonObject = new JSONObject();
            // Each field is sent only when set: a null messageId drops "id", and an action of zero
            // or less drops "action". setMessageId("m1") with setAction(2) gives
            // {"id":"m1","action":2}.
            if (messageId != null) {
                jsonObject.put("id", messageId);
            }
            if (action > 0) {
                jsonObject.put("action", action);
            }
            return jsonObject;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    public static class SystemMessageReadAckResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;

        @Override
        public boolean isStatusError() {
            // Any nonzero status counts as an error. A missing status leaves the default 0, which
            // is read as success.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1504, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null object, or one without "status", leaves status untouched. optInt yields 0
            // when the value is not numeric, for example "status":"ok".
            if (jsonObject == null) return;
            if (!jsonObject.has("status")) {
                return;
            }
            status = jsonObject.optInt("status");
        }
    }

}
