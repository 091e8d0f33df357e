/*
 * Interface that supplies app, OS and device details; three of its getters take a Context.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;

public interface AppDataProvider {
    String getAppName(Context context);
    String getAppVersion(Context context);
    String getOsVersion();
    String getDeviceModel();
    String getDeviceType();
    String getApdidToken(Context context);
}
