/*
 * Pairs request and response classes for two POST endpoints. One response carries a PopupEntity in
 * result, and the real-name check response adds no fields; neither request declares any
 * parameters.
 */
package com.cyrotec.app.sdk.media.tool.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.sdk.media.tool.entity.PopupEntity;

public class CoverPopupApi {
    @Post(value = "crm-square-core/bizNet/v1/videoTipsInfo")
    public static class CoverPopupRequest extends YmtRequest<CoverPopupResponse> {

    }

    public static class CoverPopupResponse extends YmtResponse {
        public PopupEntity result;
    }

    /**
     * 实名认证
     */
    @Post(value = "/crm-square-core/bizNet/checkRealName")
    public static class checkRealNameRequest extends YmtRequest<checkRealNameResponse> {

    }

    public static class checkRealNameResponse extends YmtResponse {

    }
}
