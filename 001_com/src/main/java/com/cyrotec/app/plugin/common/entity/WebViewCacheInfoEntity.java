/*
 * Describes offline cache entries grouped by host, each with a list of key/path pairs and a map
 * from URL to path.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线缓存返回的缓存列表，包含不带参数的链接与MD5的键值对，解压后对应的本地的文件目录
 */
public class WebViewCacheInfoEntity {
    @Nullable
    public ArrayList<CacheConfigEntity> cache_config;



    public static class CacheConfigEntity {

        public String host = "";

        @Nullable
        public ArrayList<UrlPathEntity> url_path;

        /**
         * Starts empty and is not filled from url_path in this class. getUrl2PathMap returns this
         * same map, so entries put through it stay in the entity.
         */
        private HashMap<String, String> url2Path = new HashMap<>();

        public HashMap<String, String> getUrl2PathMap() {
            return url2Path;
        }
    }

    public static class UrlPathEntity {
        @Nullable
        public String key;
        @Nullable
        public String path;
    }
}
