/*
 * Declares two POST calls that fetch WebView cache data. One returns resource cache entries for a
 * string version, the other DNS cache entries for a numeric version, and each response holds one
 * nullable entity under data.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.WebViewDnsCacheEntity;
import com.cyrotec.app.plugin.common.entity.WebViewResourceCacheEntity;

public class WebViewApi {


    @Post(value = "pub/v10/update/web_cache")
    public static class GetWebResourceCacheDataRequest extends YmtRequest<GetWebResourceCacheDataResponse> {
        /**
         * This version is a String, while the DNS request takes a long, so the two version values
         * are not interchangeable.
         */
        public String version;

        public GetWebResourceCacheDataRequest(String version) {
            this.version = version;
        }
    }

    public static class GetWebResourceCacheDataResponse extends YmtResponse {
        @Nullable
        public WebViewResourceCacheEntity data;
    }

    @Post(value = "pub/v10/update/web_dns")
    public static class GetWebDnsCacheDataRequest extends YmtRequest<GetWebDnsCacheDataResponse> {
        public long version;

        public GetWebDnsCacheDataRequest(long version) {
            this.version = version;
        }
    }

    public static class GetWebDnsCacheDataResponse extends YmtResponse {
        @Nullable
        public WebViewDnsCacheEntity data;
    }

}
