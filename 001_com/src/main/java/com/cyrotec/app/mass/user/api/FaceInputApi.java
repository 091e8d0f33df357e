/*
 * Declares three calls used around the buyer verification dialog: a GET for the real name prompt's
 * dictionary data, a POST that asks an A/B switch about a given type and returns a schema, and a
 * POST that returns a picture URL.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.apiEntity.RealnameAuthData;

/**
 * 买家认证弹框
 */
public class FaceInputApi {

    /**
     * Takes no parameters; the whole query lives in the annotated path.
     */
    @Get(value = "/crm-dict/dict/REALNAME_AUTH_POP/get/realname_auth")
    public static class RealnameAuthRequest extends YmtRequest<RealnameAuthResponse> {

    }

    public static class RealnameAuthResponse extends YmtResponse {
         @Nullable
         public RealnameAuthData data;
    }

    @Post(value = "crm-util/api/ab/switch")
    public static class FaceTipABRequest extends YmtRequest<FaceTipABResponse> {

        public String type;

        /**
         * type selects which switch is queried; its answer comes back in result.schema.
         */
        public FaceTipABRequest(String type) {
            this.type = type;
        }
    }

    public static class FaceTipABResponse extends YmtResponse {
        public FaceTipData result;

        public class FaceTipData {
            public String schema;
        }
    }

    @Post(value = "npp-ras-web/publish/auth/pic")
    public static class FaceTopPicRequest extends YmtRequest<FaceTopPicResponse> {

    }

    public static class FaceTopPicResponse  extends YmtResponse {
        public FaceTopPicData data;

        public class FaceTopPicData {
            public String picUrl;
        }
    }
}
