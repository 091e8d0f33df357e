package com.cyrotec.app.mass.pay.api;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * The common answer of the pay services: status and messages only; responses with data extend it.
 */
public class BaseResponse extends YmtResponse {
}
