/*
 * Defines the request and response pairs for message traffic: sending a message, acknowledging
 * messages by id, acknowledging deleted dialogs, polling for all new messages, and loading a
 * dialog's message list. Each request subclasses YmtRequest, typed by its response, with its
 * endpoint in @Post. SentMsgRequest and InitMsgRequest produce their JSON body by Gson-serializing
 * their own fields and return no binary blob. Each IAPIResponse implementation here parses the
 * received JSONObject with Gson into a fresh instance, copies the fields onto itself, and reports
 * an error for any nonzero status. None of them supplies common response data.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.TextAdditionalMeta;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.ymtinternal.utils.LegalUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeChatApi {

    /**
     * Holds the server's reply to a sent message. Fields are populated only through
     * populateUsingJSONObject or the setters below.
     */
    public static class SentMsgResponse implements IAPIResponse {
        private int status;
        private String peer_icon_url;
        private long id;
        @Nullable
        private String peer_name;
        private long action_time;
        @Nullable
        private ArrayList<ChatCommonTips> tips;
        @Nullable
        private String errmsg;

        @Nullable
        private String analysis;
        @Nullable
        private String dialog_id;

        private int dialog_type;

        private boolean need_collect;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Parses into a fresh instance and copies the fields back. A null parse leaves status
            // 0, which isStatusError reads as success.
            SentMsgResponse sentMsgResponse = gson.fromJson(jsonObject.toString(),
                                                            SentMsgResponse.class);
            if (sentMsgResponse != null) {
                this.status = sentMsgResponse.status;
                this.peer_icon_url = sentMsgResponse.peer_icon_url;
                this.id = sentMsgResponse.id;
                this.peer_name = sentMsgResponse.peer_name;
                this.action_time = sentMsgResponse.action_time;
                this.tips = sentMsgResponse.tips;
                this.errmsg = sentMsgResponse.errmsg;

                this.analysis = sentMsgResponse.analysis;
                this.dialog_id = sentMsgResponse.dialog_id;
                this.dialog_type = sentMsgResponse.dialog_type;
                this.need_collect = sentMsgResponse.need_collect;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        public String getDialog_id() {
            return dialog_id;
        }

        public int getDialog_type() {
            return dialog_type;
        }

        @Nullable
        public String getAnalysis() {
            return analysis;
        }

        @Nullable
        public String getErrmsg() {
            return errmsg;
        }

        /**
         * These setters let callers overwrite the parsed peer name, icon, tips and action time
         * after parsing. Nothing here re-checks the new values.
         */
        public void setPeer_name(String peer_name) {
            this.peer_name = peer_name;
        }

        public void setTips(@Nullable ArrayList<ChatCommonTips> tips) {
            this.tips = tips;
        }

        public void setPeer_icon_url(String peer_icon_url) {
            this.peer_icon_url = peer_icon_url;
        }

        public void setAction_time(long action_time) {
            this.action_time = action_time;
        }

        public int getStatus() {
            return status;
        }

        public String getPeer_icon_url() {
            return peer_icon_url;
        }

        /**
         * Returns 0 when the reply carried no id.
         */
        public long getId() {
            return id;
        }

        @Nullable
        public String getPeer_name() {
            return peer_name;
        }

        public long getAction_time() {
            return action_time;
        }

        @Nullable
        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Returns false when the reply lacked need_collect, because Gson leaves the primitive at
         * its default.
         */
        public boolean isNeedCollect() {
            return need_collect;
        }
    }

    @Post(value = "pub/v10/appim/send_message", useCache = false)
    public static class SentMsgRequest extends YmtRequest<SentMsgResponse> {

        private long peer_uid;
        private int peer_type;
        @Nullable
        private String dialog_id;
        private int dialog_type;
        private int type;
        private String message_content;
        private String meta;
        private String consume_source;
        private String sequence;
        private String service_source;
        private String object_id;

        /**
         * Stays 0 for every message type except 1, where the constructor fills it from the meta
         * string.
         */
        private long check = 0;

        public SentMsgRequest(@Nullable String dialog_id,
                int dialog_type,
                long peer_uid,
                int peer_type,
                String message_content,
                int type,
                String meta,
                String service_source,
                String object_id,
                String sequence,
                String consume_source) {
            // The peer fields are always set, whether or not a dialog_id is also given, so the
            // body carries both ways of addressing the conversation.
            this.peer_uid = peer_uid;
            this.peer_type = peer_type;
            this.message_content = message_content;
            this.type = type;
            this.service_source = service_source;
            this.object_id = object_id;
            this.sequence = sequence;
            // A dialog_id that LegalUtils.isValidUUID accepts is replaced with null, which Gson's
            // default settings then leave out of the body. Any other id is kept as given.
            if (LegalUtils.isValidUUID(dialog_id)) {
                this.dialog_id = null;
            } else {
                this.dialog_id = dialog_id;
            }
            this.dialog_type = dialog_type;
            this.consume_source = consume_source;

            // 文本消息只传校验值，meta置空
            if (type == 1) {
                // The check value comes from a TextAdditionalMeta built from the raw meta string.
                // For every other type, check stays 0 and meta is sent unchanged.
                TextAdditionalMeta textAdditionalMeta = new TextAdditionalMeta(meta);
                this.check = textAdditionalMeta.getCheck();
                this.meta = "";
            } else {
                this.meta = meta;
            }
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Every field, check included, goes out under its Java name, so renaming a field
            // changes the JSON key the server receives.
            return new JSONObject(gson.toJson(this, NativeChatApi.SentMsgRequest.class));
        }
    }

    /**
     * Adds no fields to YmtResponse. The acknowledgement reply carries nothing this code reads
     * beyond the base class.
     */
    public static class UpdateMessageStatusResponse extends YmtResponse {

    }

    @Post("pub/v10/appim/msg_ack/AckById")
    public static class UpdateMessageStatusRequest extends YmtRequest<UpdateMessageStatusResponse> {
        private long peer_uid;
        private int status;
        private long[] message_ids;
        @Nullable
        private String dialog_id;
        private int peer_type;

        /**
         * peer_type is always sent as 0, whatever peer is involved. The message_ids array is
         * stored by reference, not copied.
         */
        public UpdateMessageStatusRequest(@Nullable String dialog_id, long peer_uid,
                int status,
                long[] message_ids) {
            this.dialog_id = dialog_id;
            this.peer_uid = peer_uid;
            this.peer_type = 0;
            this.status = status;
            this.message_ids = message_ids;
        }

    }

    public static class DeleteDialogsAckReponse extends YmtResponse {
    }

    @Post("/pub/v10/appim/msg_ack/DeleteDialogsAck.json")
    public static class DeleteDialogsAckRequest extends YmtRequest<DeleteDialogsAckReponse> {
        private ArrayList<String> dialog_ids;

        /**
         * The list is kept by reference, so later changes by the caller to that same list are
         * visible through this request.
         */
        public DeleteDialogsAckRequest(ArrayList<String> dialogIds) {
            this.dialog_ids = dialogIds;
        }

    }

    /**
     * Holds everything the poll returns: conversations with new messages, deleted dialog ids,
     * revoked and marked message ids, and tips. Each getter returns null when its key was missing
     * from the reply, because Gson leaves absent object fields unset.
     */
    public static class NewMessageAllResponse implements IAPIResponse {

        private int status;

        private ArrayList<YmtConversionWithNewMsg> result;


        private ArrayList<String> delete_dialogs;
        //撤回
        private long[] revokeMessageIds;
        //标记
        private long[] markMessageIds;

        private ArrayList<ChatCommonTips> tips;


        public ArrayList<String> getDelete_dialogs() {
            return delete_dialogs;
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // When Gson returns null, every field stays null and status stays 0, so the call reads
            // as a success with no data.
            NewMessageAllResponse newMessageAllResponse = gson.fromJson(jsonObject.toString(), NewMessageAllResponse.class);
            if (newMessageAllResponse != null) {
                this.status = newMessageAllResponse.status;
                this.result = newMessageAllResponse.result;
                this.tips = newMessageAllResponse.tips;
                this.delete_dialogs = newMessageAllResponse.delete_dialogs;
                this.revokeMessageIds = newMessageAllResponse.revokeMessageIds;
                this.markMessageIds = newMessageAllResponse.markMessageIds;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        /**
         * 获取撤回消息的ids
         */
        public long[] getRevokeMessageIds() {
            return this.revokeMessageIds;
        }

        /**
         * 获取标记消息的ids
         */
        public long[] getMarkMessageIds() {
            return this.markMessageIds;
        }

        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    @Post("pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {

        private String invokedBy;

        private Map ids;

        /**
         * This form leaves ids null, so only invokedBy is sent.
         */
        public NewMessageAllRequest(String invokedBy) {
            this.invokedBy = invokedBy;
        }

        /**
         * The ids map is raw-typed and stored as given. Its contents are not checked here.
         */
        public NewMessageAllRequest(String invokedBy, Map ids) {
            this.invokedBy = invokedBy;
            this.ids = ids;
        }

    }

    /**
     * Holds a list of messages for one dialog. result is null when the reply has no "result" key.
     */
    public static class InitMsgResponse implements IAPIResponse {

        private int status;

        @Nullable
        private ArrayList<YmtMessage> result;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) {
            Gson gson = new Gson();
            // Same copy-back parse as the other responses. A missing "status" key leaves 0, which
            // reads as success.
            InitMsgResponse initMsgResponse = gson.fromJson(jsonObject.toString(), InitMsgResponse.class);
            if (initMsgResponse != null) {
                status = initMsgResponse.status;
                result = initMsgResponse.result;
            }

        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        public ArrayList<YmtMessage> getResult() {
            return result;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    @Post("pub/v10/appim/init_msg")
    public static class InitMsgRequest extends YmtRequest<InitMsgResponse> {


        private long peer_uid;
        private int peer_type;
        private long start_id;
        private String dialog_id;

        /**
         * dialog_id may be null here. Unlike SentMsgRequest, no UUID filtering is applied, so
         * whatever the caller passes is sent.
         */
        public InitMsgRequest(@Nullable String dialog_id, long peer_uid, int peer_type, long start_id) {
            this.peer_uid = peer_uid;
            this.peer_type = peer_type;
            this.start_id = start_id;
            this.dialog_id = dialog_id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Serializes the four fields by name. Under Gson's default settings a null dialog_id
            // is omitted, while start_id and the peer fields always appear, as 0 if unset.
            return new JSONObject(gson.toJson(this, InitMsgRequest.class));
        }
    }
}
