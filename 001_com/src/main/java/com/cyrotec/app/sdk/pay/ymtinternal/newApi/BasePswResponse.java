package com.cyrotec.app.sdk.pay.ymtinternal.newApi;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * Common base of the payment-password service responses; a status other than 0 is a failure,
 * and so is a service result code other than 0.
 */
public class BasePswResponse extends YmtResponse {
    private int retCode;

    public int getRetCode() {
        return retCode;
    }
}
