/*
 * Callback that delivers one Bitmap to its listener.
 */
package com.cyrotec.app.plugin.common.listener;

import android.graphics.Bitmap;

public interface CircleCameraBitmapListener {

    void onBitmapListener(Bitmap bitmap);
}
