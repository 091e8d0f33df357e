/*
 * Declares chat request and response types for POST endpoints: each request names its path in
 * @Post and its response type as the YmtRequest type argument. The ack and new-message responses
 * parse the returned JSON with Gson into a fresh instance, copy its fields into this one, and
 * treat any nonzero status as an error.
 */
package com.cyrotec.app.plugin.common.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeChatApi {

    @Post("pub/v10/appim/msg_ack/AckById")
    public static class MessageAckRequest extends YmtRequest<MessageAckResponse> {
        /**
         * Serialized under its own field name by toJSONObject, so the body key is message_ids;
         * being a HashSet, it drops duplicate ids.
         */
        private HashSet<Integer> message_ids=new HashSet<>();

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Builds the body by serializing this object to a Gson string and then reparsing that
            // string as a JSONObject.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this, MessageAckRequest.class));
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public MessageAckRequest(long conversation_id, int role_type, int message_id) {
        }

        /**
         * The given set is stored by reference, so changes the caller makes to it before sending
         * show up in the body.
         */
        public MessageAckRequest(HashSet<Integer> message_ids) {
            this.message_ids=message_ids;
        }
    }

    public static class MessageAckResponse implements IAPIResponse {
        private int status;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson builds a separate instance rather than filling this one, so status is copied
            // across; if parsing yields null, status keeps its default 0, which isStatusError
            // reads as success.
            MessageAckResponse response = new Gson().fromJson(jsonObject.toString(), MessageAckResponse.class);
            if (response != null) {
                status = response.status;
            }
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    @Post("uc/ucenter/tool/getreporttags.json")
    public static class CommonComplainListRequest extends YmtRequest<CommonComplainListResponse> {

    }

    @Post("pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {
        private String invokedBy;
        private Map ids;

        /**
         * ids stays null with this constructor; use the two-argument form to send it.
         */
        public NewMessageAllRequest(String invokedBy) {
            this.invokedBy = invokedBy;
        }

        public NewMessageAllRequest(String invokedBy, Map ids) {
            this.invokedBy = invokedBy;
            this.ids = ids;
        }
    }

    public static class NewMessageAllResponse implements IAPIResponse {
        private int status;
        private ArrayList<YmtConversionWithNewMsg> result;
        private ArrayList<ChatCommonTips> tips;

        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Uses the same approach as MessageAckResponse; result and tips stay null when absent
            // from the JSON, so callers of getResult and getTips must handle null.
            NewMessageAllResponse response = new Gson().fromJson(jsonObject.toString(), NewMessageAllResponse.class);
            if (response != null) {
                status = response.status;
                result = response.result;
                tips = response.tips;
            }
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }
    }


    /**
     * response for CommonComplainListRequest
     */
    public static class CommonComplainListResponse extends YmtResponse {
        public ArrayList<CommonComplainReasonEntity> result;
    }
}
