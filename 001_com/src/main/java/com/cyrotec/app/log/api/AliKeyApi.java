/*
 * Declares a GET request to "/dist/sec/sls" with caching turned off, and a response carrying two
 * nullable strings, ts and secret, that callers must null-check.
 */
package com.cyrotec.app.log.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

public class AliKeyApi {
    @Get(authenticationType = 0, ignoreId = true, useCache = false, value = "/dist/sec/sls", xEncode = 0)
    public static class AliKeyRequest extends YmtRequest<AliKeyResponse> {

    }

    public static class AliKeyResponse extends YmtResponse {
        @Nullable
        public String ts;
        @Nullable
        public String secret;
    }
}
