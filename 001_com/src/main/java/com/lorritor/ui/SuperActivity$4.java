/*
 * Background job started by SuperActivity.cacheImage. It compresses the bitmap to JPEG at quality
 * 100 and stores the bytes in the activity's imageCache under the key, where finishWithResult
 * later decodes them. If an exception happens before the put, nothing is stored; every exception
 * is printed and swallowed.
 */
package com.lorritor.ui;

import android.graphics.Bitmap;

import com.lorritor.util.ULog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class SuperActivity$4 implements Runnable {

    final SuperActivity activity;
    final Bitmap bitmap;
    final String key;

    SuperActivity$4(SuperActivity activity, Bitmap bitmap, String str) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.key = str;
    }

    @Override
    public void run() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();
            this.activity.imageCache.put(this.key, bytes);
            ULog.i(SuperActivity.TAG, "key: " + this.key + "  bytes: " + bytes.length);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
