/*
 * Fetches bank-card configuration from the payment service and applies it. BankConfigYMTRequest
 * posts an empty BaseParam payload. BankConfigResponse.updateConfig turns the returned flag into
 * AppConstants.BANK_BIN_API and stores it in shared preferences under the same name.
 */
package com.cyrotec.app.mass.order.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

public class YMTPayApi {
    /**
     * 银行卡配置接口
     */
    @Post(background = false, value = "zf/bankcard/config")
    public static class BankConfigYMTRequest extends PaymentApi.BasePayRequest<BankConfigResponse> {
        public BankConfigYMTRequest() {
            payload = new Param();
        }

        public class Param extends PaymentApi.BaseParam {

        }
    }

    public static class BankConfigResponse extends YmtResponse {
        public Result payload;

        public class Result {
            public int bankcardbin_api;
        }

        /**
         * Does nothing when the reply had no payload, so the previous flag and stored value are
         * kept.
         */
        public void updateConfig() {
            if (payload != null) {
                // Only exactly 1 enables the flag; 0 or any other value disables it. commit writes
                // synchronously, so the caller waits for the disk write.
                AppConstants.BANK_BIN_API = payload.bankcardbin_api == 1;
                OrderPrefrences.getInstance().getSharedBasePrefs().edit().putBoolean("BANK_BIN_API", AppConstants.BANK_BIN_API).commit();
            }
        }
    }
}
