package com.cyrotec.app.sdk.pay.ymtinternal.newApi;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * Common base of the payment-password service responses; a status other than 0 is a failure.
 */
public class BasePswResponse extends YmtResponse {
}
