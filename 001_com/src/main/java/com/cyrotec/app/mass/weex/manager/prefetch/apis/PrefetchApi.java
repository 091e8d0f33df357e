package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Describes one prefetchable Weex page. buildKey must return the same key for buildParams output
 * and for the page's own request params.
 */
public interface PrefetchApi {
    /**
     * 获取 weex 页面名称
     */
    @NonNull
    String getPageName();

    /**
     * 获取接口路径
     */
    @NonNull
    String getPath();

    /**
     * 通过页面传进来的参数设置接口型的参数
     */
    @NonNull
    String buildParams(@NonNull Bundle bundle);

    /**
     * 将接口请求 url 和请求参数 生成 key 用于进行缓存管理
     */
    @NonNull
    String buildKey(@NonNull String params);
}
