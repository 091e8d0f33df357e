/*
 * Request and response types for the push message calls: acknowledging a pulled message, polling
 * for new messages, and registering a push token. PollingRequest serializes itself with Gson.
 * PollingResponse turns the "result" array into InsertMsgEntity objects, which callers read
 * through getList. The acknowledgement types build and read their JSON by hand and treat a nonzero
 * status as an error.
 */
package com.cyrotec.app.mass.api;

import android.text.TextUtils;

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
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatApi {



    @Post("push/msg/ack_msg")
    public static class HasPulledSuccessRequest extends YmtRequest<HasPulledSuccessResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String id;
        private String action;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1505, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            JSONObject jsonObject = new JSONObject();
            // id and action are each sent only when non-null. Unlike the read acknowledgement,
            // action here is a string.
            if (id != null) {
                jsonObject.put("id", id);
            }
            if (action != null) {
                jsonObject.put("action", action);
            }
            return jsonObject;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class HasPulledSuccessResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;

        @Override
        public boolean isStatusError() {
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
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1506, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null object or a missing "status" keeps status at 0, which isStatusError reads as
            // success.
            if (jsonObject == null) return;
            if (!jsonObject.has("status")) {
                return;
            }
            status = jsonObject.optInt("status");
        }
    }

    @NBSInstrumented
    @Post("push/msg/pull_msg/")
    public static class PollingRequest extends YmtRequest<PollingResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String pushId;
        public int pushChannel;
        private String invokedBy;
        /**
         * Serialized as is under the key "ids" when set.
         */
        public HashMap ids;


        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public PollingRequest() {
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            // Gson writes the instance fields pushId, pushChannel, invokedBy and ids under their
            // own names, skipping the static changeQuickRedirect and any null field. gson is a new
            // Gson, so the instanceof test is true and NBSGsonInstrumentation does the serializing
            // before the string becomes a JSONObject.
            Gson gson = new Gson();
            return NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this));
        }


        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        /**
         * Parses pushId as an int and returns 0 for null or empty text and for anything
         * Integer.parseInt rejects. "42" gives 42, while "4a" or "9999999999" (past the int range)
         * give 0 after logging.
         */
        public int getPushIdInt() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            if (TextUtils.isEmpty(pushId)) return 0;
            try {
                return Integer.parseInt(pushId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                return 0;
            }
        }

        public void setPushChannel(int pushChannel) {
            this.pushChannel = pushChannel;
        }

        public void setInvokedBy(String invokedBy) {
            this.invokedBy = invokedBy;
        }
    }


    @NBSInstrumented
    public static class PollingResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static String PURCHASEID_SUPPLYID_SEPARATOR = "++";
        private int status;
        private List<InsertMsgEntity> list;

        public int getStatus() {
            return status;
        }

        /**
         * Returns false for every status; the parsed status value is exposed only through
         * getStatus.
         */
        @Override
        public boolean isStatusError() {
            return false;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1509, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            if (jsonObject == null) return;
            if (jsonObject.has("status")) {
                status = jsonObject.optInt("status");
            }
            // list is created only when "result" is a non-empty array, so getList returns null for
            // a missing, empty or non-array result.
            if (jsonObject.has("result")) {
                JSONArray cmds = jsonObject.optJSONArray("result");

                if (cmds != null && cmds.length() > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < cmds.length(); i++) {
                        InsertMsgEntity insertMsgEntity = new InsertMsgEntity();
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which ends the parse with list holding only the earlier messages.
                        JSONObject jsonMsg = cmds.getJSONObject(i);

                        // A result like [{"message_id":"a","action":3},{"message_id":"b"}] yields
                        // a list with only message a, because b keeps action 0.
                        int action = 0;
                        if (jsonMsg.has("message_id")) {
                            insertMsgEntity.setMessage_id(jsonMsg.optString("message_id"));
                        }
                        if (jsonMsg.has("action")) {
                            action = jsonMsg.optInt("action");
                            insertMsgEntity.setAction(action);
                        }

                        // action_time is read as a long, and a non-numeric value gives 0.
                        if (jsonMsg.has("action_time")) {
                            insertMsgEntity.setAction_time(jsonMsg.optLong("action_time"));
                        }

                        if (jsonMsg.has("content")) {
                            insertMsgEntity.setText(jsonMsg.optString("content", ""));
                        }

                        if (jsonMsg.has("payload")) {
                            // optJSONObject returns null when payload is not an object, and then
                            // neither arg1 nor the payload string is set. Otherwise the whole
                            // payload is stored as JSON text alongside its arg1.
                            JSONObject payload = jsonMsg.optJSONObject("payload");
                            if (payload != null) {
                                if (payload.has("arg1")) {
                                    insertMsgEntity.setArg1(payload.optString("arg1"));
                                }
                                // payload is non-null here, so the instanceof test is true and
                                // NBSJSONObjectInstrumentation.toString produces the stored text.
                                insertMsgEntity.setPayload(!(payload instanceof JSONObject) ? payload.toString() : NBSJSONObjectInstrumentation.toString(payload));
                            }
                        }

                        if (jsonMsg.has("topic")) {
                            insertMsgEntity.setTopic("" + jsonMsg.optString("topic", ""));
                        }

                        if (jsonMsg.has("title")) {
                            insertMsgEntity.setTitle(jsonMsg.optString("title", ""));
                        }

                        if (jsonMsg.has("category")) {
                            insertMsgEntity.setCategory(jsonMsg.optString("category", ""));
                        }
                        // messages without an action are skipped
                        if (action != 0) {
                            list.add(insertMsgEntity);
                        }
                    }
                }
            }
        }

        public List<InsertMsgEntity> getList() {
            return list;
        }

    }


    /**
     * Only a constructor is defined here: token and channel are set once, and this class has no
     * getters or JSON method of its own.
     */
    @Post("push/msg/set_property/SetToken.json")
    public static class BindHuaweiTokenRequest extends YmtRequest<BindHuaweiTokenResponse> {

        private String channel;
        private String token;

        public BindHuaweiTokenRequest(String token, String channel) {
            this.token = token;
            this.channel = channel;
        }

    }

    public static class BindHuaweiTokenResponse extends YmtResponse {
    }
}
