package com.cyrotec.app.sdk.pay.ymtinternal.api;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * Common base of the pay-password responses: status and message as the server sends them.
 */
public class BaseResponse extends YmtResponse {
}
