/*
 * Holds a latest version string plus a full download and a patch download, each given as a URL
 * with an MD5 value.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class WebViewResourceCacheEntity {
    @Nullable
    public String latest_version;
    @Nullable
    public UrlWithMd5Entity all;
    @Nullable
    public UrlWithMd5Entity patch;

    /**
     * A non-static inner class, so each instance refers to an enclosing entity.
     */
    public class UrlWithMd5Entity{
        @Nullable
        public String url;
        @Nullable
        public String md5;
    }
}
