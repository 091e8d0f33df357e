package com.cyrotec.app.plugin.common.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a bitmap made from a view.
 */
public interface BitmapHandler {
    void succeedBitmap(Bitmap bitmap);
}
