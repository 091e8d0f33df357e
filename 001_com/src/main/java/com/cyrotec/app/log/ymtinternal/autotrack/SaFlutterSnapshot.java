/*
 * Hands the SDK a bitmap of the given activity, used for Flutter page snapshots, by delegating the
 * capture to the app's config provider.
 */
package com.cyrotec.app.log.ymtinternal.autotrack;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sensorsdata.analytics.android.sdk.IFlutterSnapshot;
import com.cyrotec.app.application.BaseYMTApp;

/**
 * 获取 Flutter Bitmap 类
 **/
public class SaFlutterSnapshot implements IFlutterSnapshot {
    /**
     * 获取当前页面的 Flutter 快照
     */
    @Override
    public Bitmap getFlutterBitmap(Activity activity) {
        return BaseYMTApp.getInstance().getConfigProvider().getActivityScreenshot(activity);
    }
}
