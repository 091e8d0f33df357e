/*
 * Declares order requests bound to plain-HTTP POST endpoints (useHttps = false) and the shape of
 * the order-list reply. The list request wraps its arguments in a Params payload on the pay-API
 * base request, mapping the caller's user type onto the codes 6 or 7. Each of the two risk
 * requests carries a single id.
 */
package com.cyrotec.app.plugin.common.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.OrderListEntity;
import com.cyrotec.app.plugin.common.entity.OrderTabEntity;

import java.util.List;

public class OrderApi {

    @Post(value = "orderv3_read/order_list", useHttps = false)
    public static class OrderListRequest extends YMTPayApi.BasePayRequest<OrderListResponse> {
        /**
         * index and count are passed through unchanged; only user_type is translated.
         */
        public OrderListRequest(String user_type, int tab_type, int index, int count) {
            payload = new Params(user_type, tab_type, index, count);
        }

        class Params extends YMTPayApi.BaseParam {
            private int user_type;
            private int tab_type;
            private int index;
            private int count;

            public Params(String user_type, int tab_type, int index, int count) {
                this.tab_type = tab_type;
                this.index = index;
                this.count = count;
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                // A null or empty user_type falls back to the current user's behavior from
                // UserInfoManager: behavior 2 gives 7, and anything else gives 6.
                if (TextUtils.isEmpty(user_type)) {
                    this.user_type = userInfoManager.getUserBehavior() == 2 ? 7 : 6;
                } else {
                    // Only the exact string "2" maps to 7; every other value, such as "1", "02" or
                    // "3", maps to 6.
                    this.user_type = user_type.equals("2") ? 7 : 6;
                }
            }
        }
    }

    public static class OrderListResponse extends YmtResponse {
        @Nullable
        public ResultEntity payload;

        public static class ResultEntity {
            @Nullable
            private List<OrderListEntity> order_list;

            @Nullable
            private List<OrderTabEntity> order_num;

            @Nullable
            public List<OrderListEntity> getOrder_list() {
                return order_list;
            }

            @Nullable
            public List<OrderTabEntity> getOrder_num() {
                return order_num;
            }
        }
    }

    /**
     * 获取风控校验的请求api
     */
    @Post(value = "ebiz-order/risk/verify", useHttps = false)
    public static class RiskVerifyRequest extends YmtRequest<YmtResponse> {
        /**
         * This is the only field the request carries.
         */
        long sellerId;

        public RiskVerifyRequest(long sellerId) {
            this.sellerId = sellerId;
        }
    }
    /**
     * 提醒买家的请求api
     */
    @Post(value = "ebiz-order/risk/remind", useHttps = false)
    public static class RemindBuyerRequest extends YmtRequest<YmtResponse> {
        /**
         * This is the only field the request carries.
         */
        long buyerId;

        public RemindBuyerRequest(long buyerId) {
            this.buyerId = buyerId;
        }
    }

}
