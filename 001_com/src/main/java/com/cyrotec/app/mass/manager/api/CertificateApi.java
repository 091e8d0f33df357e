/*
 * Declares the request and response types for fetching an app certificate. The @Post annotation
 * sets the path, turns caching off and sets the encoding and authentication flags. app_id is read
 * from the app config each time a request is constructed.
 */
package com.cyrotec.app.mass.manager.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

public class CertificateApi {

    /**
     * 获取appid应用证书
     */
    @Post(value = "/dist/android/id-cert", xEncode = 0, authenticationType = 0, useCache = false)
    public static class CertificateRequest extends YmtRequest<CertificateResponse> {
        /**
         * 获取appid
         */
        public int app_id = BaseYMTApp.getInstance().getConfigProvider().getAppId();
    }


    public static class CertificateResponse extends YmtResponse {
        /**
         * Marked nullable, so check it before reading id or raw_data.
         */
        @Nullable
        public Certificate data;
    }


}
