/*
 * Builds three order requests: a chat order list for a conversation id, setting a shipping address
 * on an order, and reading one order's detail. The first two compute their own access_token. It is
 * the SHA-1 of "0", a caller-supplied timestamp or nonce, a query-style string of parameters, and
 * the sign key as printed by Arrays.toString. The detail request instead extends
 * YMTPayApi.BasePayRequest and only fills its payload. Every request reads the customer id from
 * UserInfoManager at construction, so it carries whichever user is current at that moment.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;

import java.util.Arrays;

public class NativeChatTransactionOrderApi {


    @Post(value = "orderv3_read/chat_order_list", useHttps = true)
    public static class ChatOrderListRequest extends YmtRequest<ChatOrderListResponse> {


        PayLoad data;
        String access_token;

        /**
         * Worked example: with ts 5 and customer id 42, the hashed string is "05customer_id=42"
         * followed by the key text. Only customer_id enters the signature; the conversation id
         * does not.
         */
        public ChatOrderListRequest(long cid, long ts) {
            data = new PayLoad(cid);
            StringBuilder sb = new StringBuilder();
            sb.append("customer_id=").append(UserInfoManager.getInstance().getCustomerId());
            // Arrays.toString gives the bracketed, comma-separated text of the array, such as "[1,
            // 2]". That text, not the raw key bytes, is what gets hashed.
            String salt = Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
            String sign = "0" + ts + sb.toString() + salt;
            access_token = StringUtil.sha_1(sign);
        }

        /**
         * This is an inner, non-static class, so each PayLoad is bound to its enclosing request.
         * The customer id is read again here, separately from the signature's read.
         */
        class PayLoad {

            long conversation_id;

            long customer_id;

            public PayLoad(long cid) {
                conversation_id = cid;
                customer_id = UserInfoManager.getInstance().getCustomerId();

            }

        }

    }

    public static class ChatOrderListResponse extends YmtResponse {
        @Nullable
        public ChatOrderListEntity payload;
    }

    /**
     * 设置物流地址 接口
     */
    @Post(value = "orderv3_core/add_delivery_address", useHttps = true)
    public static class SetAddrRequest extends YmtRequest<SetAddrResponse> {

        private params data;
        private String access_token = "";

        /**
         * Parameters are appended in the order customer_id, order_id, shipping_address_id. For
         * order "A1", address 7, customer 42 and nonce 5, the hashed string is
         * "05customer_id=42&order_id=A1&shipping_address_id=7" plus the key text. Changing this
         * order or format changes the hash.
         */
        public SetAddrRequest(String order_id, long shipping_address_id, long nonce) {
            // This reads the customer id in a call separate from the one feeding the signature
            // below, so the data and the hash each take their own value.
            data = new params(order_id, shipping_address_id, UserInfoManager.getInstance().getCustomerId());
            StringBuilder sb = new StringBuilder();
            sb.append("customer_id=").append(UserInfoManager.getInstance().getCustomerId());
            sb.append("&order_id=").append(order_id);
            sb.append("&shipping_address_id=").append(shipping_address_id);
            String salt = Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
            String sign = "0" + nonce + sb.toString() + salt;
            access_token = StringUtil.sha_1(sign);
        }

        /**
         * The constructor assigns customer_id, a field inherited from YMTPayApi.BaseParam,
         * alongside the two fields declared here.
         */
        private class params extends YMTPayApi.BaseParam {
            public String order_id;
            public long shipping_address_id;

            public params(String order_id, long shipping_address_id, long customer_id) {
                this.order_id = order_id;
                this.shipping_address_id = shipping_address_id;
                this.customer_id = customer_id;
            }
        }

    }


    public static class SetAddrResponse extends YmtResponse {


    }

    /**
     * Unlike the two requests above, this class computes no hash. It only sets the inherited
     * payload field.
     */
    @Post(value = "orderv3_read/order_detail", useHttps = true)
    public static class OrderDetailRequest extends YMTPayApi.BasePayRequest<OrderDetailResponse> {

        public OrderDetailRequest(String order_id) {
            payload = new params(order_id);
        }


        /**
         * The customer id is taken at construction, so a request built before a user change still
         * carries the earlier id.
         */
        private class params extends YMTPayApi.BaseParam {
            public String order_id;

            public params(String order_id) {
                this.order_id = order_id;
                this.customer_id = UserInfoManager.getInstance().getCustomerId();
            }

        }
    }

    /**
     * The payload is nullable, so check it before reading any order fields.
     */
    public static class OrderDetailResponse extends YmtResponse {
        @Nullable
        public OrderDetailEntity payload;
    }
}
