/*
 * Request and response types for the chat and push-message endpoints: the IM entrance, red-point
 * removal, purchase tips, read acknowledgements, a bootstrapping check and dialog exit. Most
 * requests are paired with a YmtResponse type. The system read acknowledgement is paired with a
 * response type from ChattingApi, while SystemMessageReadAckResponse here parses only a status
 * code by hand.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.apiEntity.BootstrApping;
import com.cyrotec.app.plugin.common.apiEntity.ImEntrance;
import com.cyrotec.app.push.api.ChattingApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatApi {
    @Get("/ebiz-purchase/obtainPurchase/getImEntrance")
    public static class GetImEntranceRequest extends YmtRequest<GetImEntranceResponse> {

    }

    public static class GetImEntranceResponse extends YmtResponse {

        @Nullable
        public ImEntrance result;
    }

    @Post("/ebiz-purchase/obtainPurchase/removeRedPoint")
    public static class RemoveRedPointRequest extends YmtRequest<YmtResponse> {

    }

    @Post("/app-purchase-order/purchases/showPurchasesTips")
    public static class ShowPurchasesTipsRequest extends YmtRequest<YmtResponse> {
        public long supplyId;
        public String serviceSource;


        public ShowPurchasesTipsRequest(long supplyId, String serviceSource) {
            this.supplyId = supplyId;
            this.serviceSource = serviceSource;
        }
    }

    @Post("push/msg/ack_read")
    public static class SystemMessageReadAckRequest extends YmtRequest<ChattingApi.SystemMessageReadAckResponse> {
        private List<Integer> id;
        private int action;

        public SystemMessageReadAckRequest(List<Integer> id) {
            this.id = id;
        }

        public void setAction(int action) {
            this.action = action;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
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

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jSONObject) throws JSONException {
            if (jSONObject != null && jSONObject.has("status")) {
                status = jSONObject.optInt("status");
            }
        }

    }

    public static class BootstrAppingResponse extends YmtResponse {
        public BootstrApping result;
    }

    @Get("/crm-customer-match/todayTradeChance/mass/bootstrapping/judge")
    public static class BootstrAppingRequest extends YmtRequest<BootstrAppingResponse> {

        public long source;
        public long customerId;

        public BootstrAppingRequest(long source, long customerId) {
            this.source = source;
            this.customerId = customerId;
        }
    }

    @Post("/chat-business/im/telDialogExit")
    public static class TelDialogExitRequest extends YmtRequest<YmtResponse> {
        /**
         * Final, so the peer id is fixed at construction.
         */
        final long peer_uid;

        public TelDialogExitRequest(long peer_uid) {
            this.peer_uid = peer_uid;
        }
    }

    @Post("tps/read")
    public static class PushReadRequest extends YmtRequest<ChatApi.PushReadResponse> {
        private String adapter;//tps adapter
        private long msg_id;

        public PushReadRequest(@Nullable String adapter, long msg_id, int msg_flag) {
            this.adapter = adapter;
            // Normalizes an empty adapter string to null, so "" and null end up stored the same
            // way.
            if ("".equals(adapter)) {
                this.adapter = null;
            }
            this.msg_id = msg_id;
        }
    }

    public static class PushReadResponse extends YmtResponse {
    }

    @Post("push/msg/ack_read/notice")
    public static class PushReadFromNotificationRequest extends YmtRequest<ChatApi.PushReadFromNotificationResponse> {
        private String messageId;
        private int action;

        public PushReadFromNotificationRequest(String messageId, int action) {

            this.messageId = messageId;
            this.action = action;
        }
    }

    public static class PushReadFromNotificationResponse extends YmtResponse {
    }

}
