/*
 * Declares request and response types for chat endpoints: fetching all new messages with tips and
 * deletions, updating a message's meta, a popup query for a peer and dialog, and acknowledgements
 * for deleted dialogs, read system messages and socket messages. Each request gets its path from
 * the @Post or @Get annotation and carries its parameters as fields. Responses either extend
 * YmtResponse or implement IAPIResponse and fill themselves in populateUsingJSONObject. In the two
 * IAPIResponse types here, a nonzero status marks an error.
 */
package com.cyrotec.app.push.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingApi {
    @Post("pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {
        private String invokedBy;
        /**
         * Raw map that the one-argument constructor leaves null.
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

    public static class NewMessageAllResponse implements IAPIResponse {
        private int status;
        private ArrayList<YmtConversionWithNewMsg> result;
        private ArrayList<ChatCommonTips> tips;
        private ArrayList<String> delete_dialogs;
        private ArrayList<JpushMessage> socket_msgs;
        private long[] revokeMessageIds;
        private long[] markMessageIds;

        @Override
        public boolean isStatusError() {
            // A missing status parses as 0, so a body without one counts as success.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject data) throws JSONException {
            // Gson maps JSON keys directly onto these field names, so the keys must read status,
            // result, tips, delete_dialogs, socket_msgs, revokeMessageIds and markMessageIds. Any
            // key that is absent leaves its field null, or 0 for status.
            NewMessageAllResponse tmp = new Gson().fromJson(data.toString(), NewMessageAllResponse.class);
            // Fields are copied over from a temporary parse because Gson builds a new instance and
            // cannot fill this one in place.
            if (tmp != null) {
                this.status = tmp.status;
                this.result = tmp.result;
                this.tips = tmp.tips;
                this.delete_dialogs = tmp.delete_dialogs;
                this.socket_msgs = tmp.socket_msgs;
                this.revokeMessageIds=tmp.revokeMessageIds;
                this.markMessageIds=tmp.markMessageIds;
            }
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public ArrayList<String> getDelete_dialogs() {
            return delete_dialogs;
        }

        /**
         * Returns the raw array as parsed, or null when the key was absent.
         */
        public long[] getRevokeMessageIds() {
            return revokeMessageIds;
        }

        public long[] getMarkMessageIds(){
            return markMessageIds;}

        public ArrayList<JpushMessage> getSocket_msgs() {
            return socket_msgs;
        }

        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }
    }


    @Post("/chat-core/im/update")
    public static class ChangeMessageMetaRequest extends YmtRequest<ChangeMessageMetaResponse> {
        private String meta;
        private long messageId;

        /**
         * meta is sent as a string together with the id of the message it belongs to.
         */
        public ChangeMessageMetaRequest(String meta, long messageId) {
            this.meta = meta;
            this.messageId = messageId;
        }
    }

    public static class ChangeMessageMetaResponse extends YmtResponse {

    }

    @Get("/chat-core/popup/wx_card")
    public static class SensitiveWordInterceptRequest extends YmtRequest<SensitiveWordInterceptResponse> {
        private int source;
        private long peer_id;
        private String dialog_id;

        public SensitiveWordInterceptRequest(int source, long peer_id, String dialog_id) {
            this.source = source;
            this.peer_id = peer_id;
            this.dialog_id = dialog_id;
        }
    }

    public static class SensitiveWordInterceptResponse extends YmtResponse {

    }

    @Post("/pub/v10/appim/msg_ack/DeleteDialogsAck.json")
    public static class DeleteDialogsAckRequest extends YmtRequest<DeleteDialogsAckReponse> {
        private ArrayList<String> dialog_ids;

        public DeleteDialogsAckRequest(ArrayList<String> dialog_ids) {
            this.dialog_ids = dialog_ids;
        }
    }

    public static class DeleteDialogsAckReponse extends YmtResponse {

    }

    @Post("push/msg/ack_read")
    public static class SystemMessageReadAckRequest extends YmtRequest<SystemMessageReadAckResponse> {
        private int action;
        private String messageId;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            String messageId = this.messageId;
            if (messageId != null) {
                json.put("id", messageId);
            }

            // A null id and an action of 0 or less are both omitted. With setMessageId("7"),
            // action 0 yields {"id":"7"} and action 2 yields {"id":"7","action":2}.
            if (action > 0 )
                json.put("action", action);

            return json;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setAction(int action) {
            this.action = action;
        }

    }

    public static class SystemMessageReadAckResponse implements IAPIResponse {
        private int status;

        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject data) throws JSONException {
            // status keeps its current value when the key is absent, which is 0 for a new
            // instance, so such a body is not an error.
            if (data != null && data.has("status")) {
                status = data.optInt("status");
            }
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }


    @Post("pub/v10/appim/msg_ack/SocketMsgAck.json")
    public static class SocketMsgAckRequest extends YmtRequest<YmtResponse> {
        /**
         * Public list of the socket message ids to acknowledge, supplied by the caller.
         */
        public List<Long> socket_msg_ids;

        public SocketMsgAckRequest(List<Long> socket_msg_ids) {
            this.socket_msg_ids = socket_msg_ids;
        }
    }

}
