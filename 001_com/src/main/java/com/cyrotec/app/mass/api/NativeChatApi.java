package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.mass.apiEntity.YmtConversionWithNewMsg;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关api，原生客户端使用
 */

public class NativeChatApi {


    /**
     * 通用的投诉api列表
     * uc/ucenter/tool/getreporttags.json
     */
    @Post(a = "uc/ucenter/tool/getreporttags.json")
    public static class CommonComplainListRequest extends YmtRequest<CommonComplainListResponse> {
    }

    public static class CommonComplainListResponse extends YmtResponse {
        public ArrayList<CommonComplainReasonEntity> result;
    }


    /**
     * 确认收到新消息
     * pub/v10/appim/msg_ack/AckById
     */
    @Post(a = "pub/v10/appim/msg_ack/AckById")
    @NBSInstrumented
    public static class MessageAckRequest extends YmtRequest<MessageAckResponse> {
        /**
         * Hot-patch hook. Gson leaves static fields out, so only message_ids reaches the request
         * body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson writes this field under its own name, so renaming it changes the key the server
         * receives.
         */
        private HashSet<Integer> message_ids = new HashSet<>();

        public MessageAckRequest(long user_id,int app,int messageType){

        }

        public MessageAckRequest(HashSet<Integer> messageIds) {
            this.message_ids = messageIds;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // When a hot patch is registered for this method, its result is returned instead of
            // the body below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], JSONObject.class);
            }
            Gson gson = new Gson();
            // The request is turned into a JSON string by Gson and then parsed back. Null fields
            // are dropped, so a null message_ids sends an empty object.
            return new JSONObject(gson.toJson(this, MessageAckRequest.class));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }



    @NBSInstrumented
    public static class MessageAckResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            // A registered hot patch replaces the whole parse.
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1513, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1513, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                Gson gson = new Gson();
                // Gson builds a new instance, so its fields are copied onto this one below. json
                // is declared as JSONObject, so the instanceof test fails only when json is null,
                // and then json.toString() throws.
                MessageAckResponse response = gson.fromJson(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString(), MessageAckResponse.class);
                // If Gson yields nothing, the current status is kept.
                if (response == null) {
                    return;
                }
                status = response.status;
            }
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status is an error. A reply without a status field leaves it at 0, so
            // it counts as success.
            return status != 0;
        }

    }

    /**
     * 刷新通知
     * pub/v10/appim/new_msg_all
     */
    @Post(a = "pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {
        private String invokedBy;
        /**
         * Stays null when the one-argument constructor is used.
         */
        private Map ids;

        public NewMessageAllRequest(String invokedBy) {
            this.invokedBy = invokedBy;
        }

        public NewMessageAllRequest(String invokedBy, Map ids) {
            this.invokedBy = invokedBy;
            this.ids = ids;
        }
    }

    @NBSInstrumented
    public static class NewMessageAllResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int status;
        private ArrayList<YmtConversionWithNewMsg> result;
        private ArrayList<ChatCommonTips> tips;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1514, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1514, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                Gson gson = new Gson();
                NewMessageAllResponse response = gson.fromJson(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString(), NewMessageAllResponse.class);
                if (response == null) {
                    return;
                }
                this.status = response.status;
                // The lists are copied as references. They stay null when the reply lacks them, so
                // both getters can return null.
                this.result = response.result;
                this.tips = response.tips;
            }
        }

        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }

        @Override
        public boolean isStatusError() {
            // Same rule as the ack reply: a missing status reads as 0 and counts as success.
            return status != 0;
        }

    }


}
