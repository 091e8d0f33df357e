/*
 * Declares a POST that fetches a fresh call token. The request sends no fields of its own, and the
 * response exposes one nullable token string on top of YmtResponse.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

public class TelephoneApi {

    /**
     * 更新由信云通话TOKEN
     */
    @Post(value = "/uc/call/youxin/GetToken.json")
    public static class UpdateUxinTokenRequest extends YmtRequest<UpdateUxinTokenResponse> {
    }

    public static class UpdateUxinTokenResponse extends YmtResponse {
        @Nullable
        public String token;
    }
}
