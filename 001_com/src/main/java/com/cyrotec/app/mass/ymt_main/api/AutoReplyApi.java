/*
 * Declares the auto-reply info call. The request adds no fields of its own and binds to the
 * endpoint through @Post. The response exposes a nullable ReplyInfoEntity result.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.apiEntity.ReplyInfoEntity;

public class AutoReplyApi {

    @Post(value = "pub/v10/appim/auto_reply/infov1")
    public static class AutoReplyRequest extends YmtRequest<AutoReplyResponse> {
    }

    public static class AutoReplyResponse extends YmtResponse {
        public @Nullable ReplyInfoEntity result;
    }
}
