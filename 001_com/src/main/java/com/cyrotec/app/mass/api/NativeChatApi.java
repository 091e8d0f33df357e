/*
 * Request and response pairs for chat endpoints: listing complaint reasons and filing a complaint,
 * acknowledging messages, refreshing new messages, loading message history, sending a message and
 * listing conversations. Each request carries its endpoint path in @Post and names its response
 * class through YmtRequest's type parameter, so building a request with its fields fixes both the
 * body and the result type. Requests that override toJSONObject Gson-serialize their own instance
 * fields, so the field names become the JSON keys. Responses implementing IAPIResponse parse the
 * JSON into a fresh instance of their own class, copy its fields onto this one, and report an
 * error whenever status is nonzero. Some overrides first ask the patch dispatcher and hand the
 * call to it when a patch is present.
 */
package com.cyrotec.app.mass.api;

import androidx.annotation.Nullable;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.push.entity.TextAdditionalMeta;
import com.cyrotec.app.sdk.chat.core.ymtinternal.utils.LegalUtils;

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
    @Post(value = "uc/ucenter/tool/getreporttags.json")
    public static class CommonComplainListRequest extends YmtRequest<CommonComplainListResponse> {
    }

    public static class CommonComplainListResponse extends YmtResponse {
        /**
         * The reason list for CommonComplainListRequest, which names this class as its result
         * type.
         */
        public ArrayList<CommonComplainReasonEntity> result;
    }


    /**
     * 确认收到新消息
     * pub/v10/appim/msg_ack/AckById
     */
    @Post(value = "pub/v10/appim/msg_ack/AckById")
    @NBSInstrumented
    public static class MessageAckRequest extends YmtRequest<MessageAckResponse> {
        /**
         * Patch hook looked up by the overrides below; Gson skips static fields, so it never
         * reaches the request body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts as an empty set, so a request built without ids serializes as "message_ids":[]
         * rather than omitting the key.
         */
        private HashSet<Integer> message_ids = new HashSet<>();

        /**
         * None of the arguments are stored, so message_ids stays the empty set from its
         * initializer.
         */
        public MessageAckRequest(long user_id,int app,int messageType){

        }

        public MessageAckRequest(HashSet<Integer> messageIds) {
            // Keeps the caller's set itself, so changes the caller makes before the body is built
            // appear in it.
            this.message_ids = messageIds;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // When a patch is present, its JSONObject is returned in place of the Gson-built body
            // below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], JSONObject.class);
            }
            Gson gson = new Gson();
            // Serializes every instance field to a JSON string and re-parses it, giving a body
            // such as {"message_ids":[3,7]}; HashSet order decides the array order.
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
        /**
         * Zero means success; isStatusError reads any other value as failure.
         */
        private int status;


        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1513, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1513, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                Gson gson = new Gson();
                // A non-null JSONObject is turned into text through the instrumented toString,
                // then parsed into a throwaway instance.
                MessageAckResponse response = gson.fromJson(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString(), MessageAckResponse.class);
                // A null parse returns early and leaves the current status as it was.
                if (response == null) {
                    return;
                }
                // Only status is taken from the parsed copy; this response carries no other data.
                status = response.status;
            }
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero code counts as an error, negative ones included: status 1 gives true and
            // status 0 gives false.
            return status != 0;
        }

    }

    /**
     * 刷新通知
     * pub/v10/appim/new_msg_all
     */
    @Post(value = "pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {
        private String invokedBy;
        /**
         * Raw Map with no type parameters; the one-argument constructor leaves it null.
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
        /**
         * Zero means success, as in the other responses here.
         */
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
                // With a patch present, the patch fills this response and the Gson path is
                // skipped.
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1514, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                Gson gson = new Gson();
                NewMessageAllResponse response = gson.fromJson(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString(), NewMessageAllResponse.class);
                if (response == null) {
                    return;
                }
                // All three fields are replaced together; result or tips become null when their
                // keys are missing from the JSON.
                this.status = response.status;
                this.result = response.result;
                this.tips = response.tips;
            }
        }

        /**
         * Null when the reply had no result key or parsing returned null.
         */
        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }
    @Post("uc/ucenter/tool/report.json")
    public static class CommonComplainRequest extends YmtRequest<CommonComplainResponse> {

        private String type;
        private int tag_id;
        private String content;
        /**
         * Together with object_type, this identifies the item being reported.
         */
        private int object_id;
        private int object_type;
        private long to_customer_id;

        public CommonComplainRequest(int object_id, String type, int tag_id, String content) {
            // Delegates with object_type 0; to_customer_id keeps its default of 0.
            this(object_id, 0, type, tag_id, content);
        }

        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String tag_name) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            // The tag_name argument is stored in content, so it goes out under the key content.
            this.content = tag_name;
            this.object_type = object_type;
        }

        /**
         * The same as the five-argument form, and it also sets to_customer_id, which the other
         * constructors leave at 0.
         */
        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String tag_name, long to_customer_id) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            this.content = tag_name;
            this.object_type = object_type;
            this.to_customer_id = to_customer_id;
        }

    }

    public static class CommonComplainResponse extends YmtResponse {
    }

    @Post("pub/v10/appim/init_msg")
    public static class InitMsgRequest extends YmtRequest<InitMsgResponse> {


        private long peer_uid;
        private int peer_type;
        /**
         * Start point for loading the message list, sent as given; this code attaches no meaning
         * to 0.
         */
        private long start_id;
        private String dialog_id;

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
            // Gson omits null fields by default, so a null dialog_id gives a body without that
            // key, while the numeric fields always appear.
            return new JSONObject(gson.toJson(this, InitMsgRequest.class));
        }
    }

    public static class InitMsgResponse implements IAPIResponse {

        private int status;

        @Nullable
        private ArrayList<YmtMessage> result;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) {
            Gson gson = new Gson();
            // Uses plain toString instead of the instrumented one; a null parse leaves status and
            // result unchanged.
            InitMsgResponse initMsgResponse = gson.fromJson(jsonObject.toString(), InitMsgResponse.class);
            if (initMsgResponse != null) {
                status = initMsgResponse.status;
                // The list stays null when the JSON has no result key, hence @Nullable.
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

    /**
     * useCache = false is set in the annotation for this request, as it is for init_dialog.
     */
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
         * Default 0, which stays for every message type except 1, where the constructor fills it.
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
            this.peer_uid = peer_uid;
            this.peer_type = peer_type;
            this.message_content = message_content;
            this.type = type;
            this.service_source = service_source;
            this.object_id = object_id;
            this.sequence = sequence;
            // A dialog_id that passes the UUID check is dropped to null, so Gson leaves it out of
            // the body; any other value is sent unchanged.
            if (LegalUtils.isValidUUID(dialog_id)) {
                this.dialog_id = null;
            } else {
                this.dialog_id = dialog_id;
            }
            this.dialog_type = dialog_type;
            this.consume_source = consume_source;

            // 文本消息只传校验值，meta置空
            if (type == 1) {
                // The check value is derived from the caller's meta string; meta is then set to ""
                // (not null), so Gson still writes "meta":"".
                TextAdditionalMeta textAdditionalMeta = new TextAdditionalMeta(meta);
                this.check = textAdditionalMeta.getCheck();
                this.meta = "";
            } else {
                // Non-text types send meta as given; a null meta is omitted from the JSON.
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
            // All instance fields are written, including check even when it is 0 for non-text
            // messages.
            return new JSONObject(gson.toJson(this, NativeChatApi.SentMsgRequest.class));
        }
    }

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

        /**
         * Exposed through isNeedCollect; false when the reply has no such key.
         */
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

                // The fields are copied one by one, so a new field added to this class must also
                // be copied here or it stays at its default.
                this.analysis = sentMsgResponse.analysis;
                this.dialog_id = sentMsgResponse.dialog_id;
                this.dialog_type = sentMsgResponse.dialog_type;
                this.need_collect = sentMsgResponse.need_collect;
            }
        }

        @Override
        public boolean isStatusError() {
            // Zero means success; errmsg may then carry the server's text for a failure.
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
         * These setters let callers overwrite parsed values after populateUsingJSONObject has run.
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

        public boolean isNeedCollect() {
            return need_collect;
        }
    }

    /**
     * 拉取会话列表（原生聊天旧版）；与 ConversionApi.InitDialogV2Request 同一接口，不分类型、不分页
     */
    @Post(value = "pub/v10/appim/init_dialog", useCache = false)
    public static class InitDialogRequest extends YmtRequest<InitDialogResponse> {
    }

    public static class InitDialogResponse extends YmtResponse {
        @Nullable
        private ArrayList<com.cyrotec.app.mass.apiEntity.YmtConversation> result;
        /**
         * A primitive, so it reads 0 until something assigns it.
         */
        private long msg_sequence;

        @Nullable
        public ArrayList<com.cyrotec.app.mass.apiEntity.YmtConversation> getResult() {
            return result;
        }

        public long getMsg_sequence() {
            return msg_sequence;
        }
    }
}
