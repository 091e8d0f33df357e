package com.garlevel.mobilebank.channel;

import org.json.JSONObject;

/**
 * One bank channel's payment page, shown by MobileBankActivity.
 */
public interface PayPage {
    void startPay();

    /**
     * The result once the bank's app or page has come back, else null.
     */
    JSONObject getPayResult();
}
