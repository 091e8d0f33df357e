package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * SDK hook that supplies a bitmap of an activity's Flutter content.
 */
public interface IFlutterSnapshot {

    Bitmap getFlutterBitmap(Activity activity);
}
