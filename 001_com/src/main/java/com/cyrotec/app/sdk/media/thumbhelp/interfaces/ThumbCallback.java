/*
 * Receives the outcome of a thumbnail decode; ThumbTasker implements it and is called from
 * whichever thread runs ThumbBackGroundRunable.
 */
package com.cyrotec.app.sdk.media.thumbhelp.interfaces;

import android.graphics.Bitmap;

import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;

public interface ThumbCallback {
    void onFail(ThumbEntity thumbEntity);

    void onSucceed(ThumbEntity thumbEntity, Bitmap bitmap);
}
