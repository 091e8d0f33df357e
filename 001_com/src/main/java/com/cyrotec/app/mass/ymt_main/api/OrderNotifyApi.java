/*
 * Declares three order-side calls: pending-payment order info, the available red packet lookup and
 * taking a red packet. Each request computes access_token in its constructor from the same recipe:
 * an SHA-1 over "0", the caller's timestamp, "customer_id=" plus the current customer id from
 * UserInfoManager, and the app secret from the app config. The red packet calls set useHttps on
 * their @Post annotation and the order info call does not. Each response wraps its fields in a
 * nullable data object.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.OrderNotifyInfo;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.List;

public class OrderNotifyApi {

    @Post(value = "orderv3_read/wait_payment_order_info?app_key=0")
    public static class OrderNotifyInfoRequest extends YmtRequest<OrderNotifyInfoResponse> {
        /**
         * Computed once in the constructor; a later change to the customer id or timestamp does
         * not update it.
         */
        String access_token;

        /**
         * Holds an empty PayLoad, so the body carries a data field with no members.
         */
        PayLoad data;

        class PayLoad {

        }

        /**
         * Worked example: with ts 1000 and customer id 42, the hash input is "01000customer_id=42"
         * followed by the app secret string.
         */
        public OrderNotifyInfoRequest(long ts) {
            data = new PayLoad();
            String customerId = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            access_token = StringUtil.sha_1("0" + ts + customerId + BaseYMTApp.getApp().getConfig().getAppSecret());
        }

    }

    public static class OrderNotifyInfoResponse extends YmtResponse {
        public @Nullable
        MyData data;

        public class MyData {
            /**
             * Value taken from the server's data object.
             */
            public int next_show_time;
            public List<OrderNotifyInfo> list;
        }

    }

    /**
     * Same token recipe as the order info call, but the annotation requests HTTPS.
     */
    @Post(value = "orderv3_core/red_packet/avai?app_key=0", useHttps = true)
    public static class RedEnevlopsRequest extends YmtRequest<RedEnevlopsResponse> {
        String access_token;

        PayLoad data;

        class PayLoad {

        }

        /**
         * The token depends on ts, so the same customer gets a different token for each timestamp.
         */
        public RedEnevlopsRequest(long ts) {
            data = new PayLoad();
            String customerId = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            access_token = StringUtil.sha_1("0" + ts + customerId + BaseYMTApp.getApp().getConfig().getAppSecret());
        }

    }

    public static class RedEnevlopsResponse extends YmtResponse {
        public @Nullable
        MyData data;

        public class MyData {
            /**
             * Amount and code of the available red packet, read from data when it is present.
             */
            public int red_packet_amt;
            public String red_packet_code;
        }

    }

    @Post(value = "orderv3_core/red_packet/take?app_key=0", useHttps = true)
    public static class RedEnevlopsTakeRequest extends YmtRequest<RedEnevlopsTakeResponse> {
        String access_token;

        PayLoad data;

        class PayLoad {
            /**
             * Carries the code that the constructor receives as subside.
             */
            public String subside_code;

            public PayLoad(String subside) {
                subside_code = subside;
            }
        }

        /**
         * The subside argument goes into the payload; the token is built exactly as in the other
         * two requests and does not include subside.
         */
        public RedEnevlopsTakeRequest(long ts, String subside) {
            data = new PayLoad(subside);
            String customerId = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            access_token = StringUtil.sha_1("0" + ts + customerId + BaseYMTApp.getApp().getConfig().getAppSecret());
        }

    }

    public static class RedEnevlopsTakeResponse extends YmtResponse {
        public @Nullable
        MyData data;

        public class MyData {
            /**
             * Page URL returned after the take call.
             */
            public String page_url;
        }

    }
}
