/*
 * Builds request bodies and reads replies for two message calls: fetching a page of dialogs and
 * removing one dialog. Each request turns its own fields into JSON through Gson, using the field
 * names as keys, and returns null as its post blob. Each response turns the incoming JSONObject
 * back into text and lets Gson build a fresh instance of its own class. It then copies the parsed
 * fields onto itself, and isStatusError reports any nonzero status.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.DialoagMessageEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关接口
 */
public class MessageApi {

    /**
     * 获取消息列表
     */
    public static class MessageListRequest implements IAPIRequest {
        /**
         * Gson writes these under their field names, so new MessageListRequest(20, 10) becomes
         * {"start":20,"pagesize":10}, and renaming a field changes the key sent.
         */
        private int start;
        private int pagesize;

        public MessageListRequest(int start, int size) {
            this.start = start;
            this.pagesize = size;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // gson is a newly built Gson, so the instanceof test is true and the
            // NBSGsonInstrumentation branch is the one that runs.
            String json = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class MessageListResponse implements IAPIResponse {
        private int status;
        private ArrayList<DialoagMessageEntity> dialogs;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            // A null object fails the instanceof test and then throws on toString; a real
            // JSONObject goes through the instrumented conversion.
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }

            Gson gson = new Gson();
            MessageListResponse response = (MessageListResponse) (!(gson instanceof Gson) ?
                    gson.fromJson(json, MessageListResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, MessageListResponse.class));
            // The parsed copy is dropped after its status and dialogs are taken; if parsing yields
            // null, this object keeps its previous values.
            if (response != null) {
                status = response.status;
                dialogs = response.dialogs;
            }
        }

        @Override
        public boolean isStatusError() {
            // Zero means success; a reply without a status key leaves the int at 0 and so also
            // counts as success.
            return status != 0;
        }

        public ArrayList<DialoagMessageEntity> getDialogs() {
            // Stays null when the reply had no dialogs key.
            return dialogs;
        }
    }

    /**
     * 删除某一对话
     */
    public static class MessageDialogRemoveRequest implements IAPIRequest{
        private int dialog_id;
        private int message_type;

        /**
         * The id and type arguments become dialog_id and message_type in the JSON, so (5, 2) gives
         * {"dialog_id":5,"message_type":2}.
         */
        public MessageDialogRemoveRequest(int id,int type){
            this.dialog_id = id;
            this.message_type = type;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class MessageDialogRemoveResponse implements IAPIResponse {
        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }

            Gson gson = new Gson();
            MessageDialogRemoveResponse response = (MessageDialogRemoveResponse) (!(gson instanceof Gson) ?
                    gson.fromJson(json, MessageDialogRemoveResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, MessageDialogRemoveResponse.class));
            // Only status is taken from this reply, so a nonzero value is all that marks the
            // removal as failed.
            if (response != null) {
                status = response.status;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }
    }
}
