package com.cyrotec.app.component;

import android.app.Activity;

/**
 * 当前 Activity 提供器
 */
public interface IActivityProvider {
    /**
     * 获取当前 Activity
     *
     * @return activity
     */
    Activity getCurrentActivity();

    /**
     * Maps a url to a route string. Null handling is left to implementations.
     */
    String resolveRoute(String url);
}
