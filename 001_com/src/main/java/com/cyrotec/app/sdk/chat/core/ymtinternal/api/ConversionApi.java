/*
 * Defines the request and response pairs for conversation-level calls: pinning a dialog on top,
 * resetting a dialog's session, and paging through dialogs of one type. Each request subclasses
 * YmtRequest, typed by its response, and names its endpoint path in @Post. Its fields form the
 * payload. DelDialogRequest builds its own JSON body by Gson-serializing itself. The two
 * hand-written responses fill themselves by Gson-parsing the received JSONObject into a fresh
 * instance and copying the fields across. Any nonzero status counts as an error.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.core.ymtinternal.apiEntity.SetTopEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversionApi {

    public static class SetTopResponse extends YmtResponse{

        @Nullable
        public SetTopEntity result;

    }

    @Post("pub/v10/appim/default/sticky_on_top.json")
    public static class SetTopRequest extends YmtRequest<SetTopResponse> {

        //会话ID
        public String dialog_id;
        /**
         * Sent exactly as the caller passes it; nothing here checks its range.
         */
        public int option;

        public SetTopRequest(String dialogId, int option) {
            this.dialog_id = dialogId;
            this.option = option;
        }

    }

    public static class DelDialogResponse implements IAPIResponse {
        private int status;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) {
            Gson gson = new Gson();
            DelDialogResponse dalDialogResponse = gson.fromJson(jsonObject.toString(), ConversionApi.DelDialogResponse.class);
            if (dalDialogResponse != null) {
                status = dalDialogResponse.status;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * 该接口用于清空会话信息
     */
    @Post("pub/v10/appim/reset_session")
    public static class DelDialogRequest extends YmtRequest<DelDialogResponse> {
        @Nullable
        private String dialog_id;
        private long peer_uid;
        private int dialog_type;
        private int peer_type;


        /**
         * This dialog-based form leaves peer_uid and peer_type at 0. The peer-based form below
         * leaves dialog_id null and dialog_type 0. The caller's choice of constructor decides
         * which pair identifies the session.
         */
        public DelDialogRequest(@Nullable String dialog_id, int dialog_type) {
            this.dialog_id = dialog_id;
            this.dialog_type = dialog_type;
        }

        public DelDialogRequest(long peer_uid, int peer_type) {
            this.peer_uid = peer_uid;
            this.peer_type = peer_type;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes every non-transient field under its Java name, so the unused pair still
            // goes out as zeros. Under Gson's default settings a null dialog_id is dropped from
            // the body.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this, ConversionApi.DelDialogRequest.class));
        }
    }

    public static class InitDialogResponse implements IAPIResponse {

        private int status;

        @Nullable
        private ArrayList<YmtConversation> result;

        private long msg_sequence;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) {
            Gson gson = new Gson();
            InitDialogResponse initDialogResponse = gson.fromJson(jsonObject.toString(), InitDialogResponse.class);
            if (initDialogResponse != null) {
                this.status = initDialogResponse.status;
                this.result = initDialogResponse.result;
                //记录的新的sequence
                this.msg_sequence = initDialogResponse.msg_sequence;
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        /**
         * Stays 0 when the reply has no msg_sequence key or parsing returned null.
         */
        public long getMsg_sequence() {
            return this.msg_sequence;
        }

        @Nullable
        public ArrayList<YmtConversation> getResult() {
            return result;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * 拉取指定类型的会话消息
     */
    @Post(value = "pub/v10/appim/init_dialog", useCache = false)
    public static class InitDialogV2Request extends YmtRequest<InitDialogResponse> {
        public int page;
        public ArrayList<Integer> dialog_type;

        /**
         * Fixed at 50 rows per page. The constructor wraps the single type in a one-element list:
         * for example, (3, 2) sends dialog_type [3] with page 2.
         */
        public int page_size = 50;

        public InitDialogV2Request(int dialog_type, int page) {
            this.dialog_type = new ArrayList<>();
            this.dialog_type.add(dialog_type);
            this.page = page;
        }

    }
}
