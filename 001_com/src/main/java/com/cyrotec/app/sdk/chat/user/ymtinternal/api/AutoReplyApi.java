/*
 * Groups the request and response types for the chat auto-reply and seller-right endpoints. Each
 * request class ties an endpoint path, given by its @Post or @Get annotation, to a YmtRequest
 * whose type argument names the response it expects. Inputs are public fields set by constructors
 * or defaults. Responses expose a nullable result or data object, which callers must null-check
 * before use.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyInfoBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplySaveBean;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WangPuRightEntity;

import java.util.List;

public class AutoReplyApi {
    @Post("pub/v10/appim/send_message/send_auto_reply_card.json")
    public static class SendAutoReplyRequest extends YmtRequest<YmtResponse> {
        public long peer_cid;

        public String source;

        /**
         * Both fields are set only here. Nothing checks source, so a null source is stored as
         * given.
         */
        public SendAutoReplyRequest(long peer_cid, String source) {
            this.peer_cid = peer_cid;
            this.source = source;
        }
    }

    /**
     * This path starts with a slash, unlike the relative pub/v10 paths. It pairs the peer cid with
     * a stall customer id instead of a source string.
     */
    @Post("/douniu-user/seller/auto_chat")
    public static class DouniuSendAutoReplyRequest extends YmtRequest<YmtResponse> {
        public long peer_cid;

        public long stall_customer_id;

        public DouniuSendAutoReplyRequest(long peer_cid, long stall_customer_id) {
            this.peer_cid = peer_cid;
            this.stall_customer_id = stall_customer_id;
        }
    }

    @Post("pub/v10/appim/auto_reply/savev1.json")
    public static class AutoReplySaveRequest extends YmtRequest<YmtResponse> {
        /**
         * A null list is accepted and stored unchanged, so auto_reply_item may be null when the
         * request is sent.
         */
        public AutoReplySaveRequest(@Nullable List<AutoReplySaveBean> auto_reply_item) {
            this.auto_reply_item = auto_reply_item;
        }

        @Nullable
        public List<AutoReplySaveBean> auto_reply_item;
    }

    public static class AutoReplyInfoResponse extends YmtResponse {
        @Nullable
        public AutoReplyInfoBean result;
    }

    /**
     * Declares no fields, so the request carries only what YmtRequest itself supplies. Its reply
     * is read as AutoReplyInfoResponse.
     */
    @Post("pub/v10/appim/auto_reply/infov1")
    public static class AutoReplyInfoRequest extends YmtRequest<AutoReplyInfoResponse> {
    }

    @Get("/ebiz-seller/seller/store/getWangPuRight")
    public static class getWangPuRightRequest extends YmtRequest<getWangPuRightResponse> {
    }

    /**
     * Uses the same WangPuRightEntity type as getBalanceResponse, so both endpoints decode into
     * one entity shape.
     */
    public static class getWangPuRightResponse extends YmtResponse {
        @Nullable
        public WangPuRightEntity data;
    }

    @Post("crm-store-core/rights/user/frequency/balance")
    public static class getBalanceRequest extends YmtRequest<getBalanceResponse> {
        /**
         * This is a fixed default, so every instance asks for this type unless a caller overwrites
         * the public field.
         */
        public String type = "seller_ai_delegate";
    }

    public static class getBalanceResponse extends YmtResponse {
        @Nullable
        public WangPuRightEntity data;
    }

}
