package com.lorritor.api;

import android.graphics.Bitmap;

/**
 * Receives the card photo taken, or the cancel.
 */
public interface OnCameraPortraitCallback {
    void callBack(Bitmap bitmap);

    void cancel();
}
