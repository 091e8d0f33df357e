package com.cyrotec.app.entityApi;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * Base of replies that carry, besides the status, the server's flags field.
 */
public class BaseResponse extends YmtResponse {
    protected int flags;
}
