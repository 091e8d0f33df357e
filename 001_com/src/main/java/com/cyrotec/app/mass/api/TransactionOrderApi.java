/*
 * Declares three HTTPS order calls under order/v3: querying an order's payment status, reporting a
 * payment result and fetching order configuration. The two requests with inputs wrap them in a
 * payload object, and each response exposes its data through a public result field.
 * OrderConfigResponse.updateConfig copies the fetched settings into the shared static fields of
 * AppConstants, so they take effect only once that method is called on a parsed response.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.apiEntityV5.YMTPayResultEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

public class TransactionOrderApi {
    @Post(useHttps = true, value = "order/v3/query_order_status")
    public static class QueryOrderStatusRequest extends YmtRequest<QueryOrderStatusResponse> {

        /**
         * Created along with the request, so the constructor can write into it at once; here the
         * order id stays a string.
         */
        public PayLoad payload = new PayLoad();

        public QueryOrderStatusRequest(String order_id) {
            this.payload.order_id = order_id;
        }

        public class PayLoad {
            public String order_id;
        }
    }

    public static class QueryOrderStatusResponse extends YmtResponse {

        public YMTPayResult result;

        public class YMTPayResult {
            public int order_pay_status;
        }
    }


    @Post(useHttps=true, value = "order/v3/pay_result")
    public static class OrderPayResultRequest extends YmtRequest<OrderPayResultResponse> {

        public PayLoad payload = new PayLoad();

        public OrderPayResultRequest(String orderId, int pay_way) {
            // Falls back to 0 when orderId is null or not a whole number: "12a" gives 0, while
            // "1024" gives 1024. The parse failure is swallowed, so the request is still built.
            long orderNumber = 0;
            try {
                orderNumber = Long.parseLong(orderId);
            } catch (Exception e) {
            }
            this.payload.order_id = orderNumber;
            this.payload.pay_way = pay_way;
        }

        public class PayLoad {
            public long order_id;
            public int pay_way;
        }
    }

    public static class OrderPayResultResponse extends YmtResponse {

        public YMTPayResultEntity result;
    }


    @Post(useHttps = true, value = "order/v3/config")
    public static class OrderConfigRequest extends YmtRequest<OrderConfigResponse> {

    }

    public static class OrderConfigResponse extends YmtResponse {
        public Result result;

        /**
         * Does nothing when result is null. Any open_earnest other than 1 sets AppConstants.openEarnest to
         * false. A def_earnest of 0 or less leaves AppConstants.defEarnest at its current value.
         */
        public void updateConfig() {
            if (result != null) {
                AppConstants.openEarnest = result.open_earnest == 1;
                if (result.def_earnest > 0) {
                    AppConstants.defEarnest = result.def_earnest;
                }
            }
        }

        public class Result {
            public int open_earnest;
            public int def_earnest;
        }
    }
}
