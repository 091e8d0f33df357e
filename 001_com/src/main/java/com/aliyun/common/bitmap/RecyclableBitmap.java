/*
 * Wraps an Android Bitmap as a pooled object whose recycle returns it to a pool when one is set,
 * or else frees the bitmap.
 */
package com.aliyun.common.bitmap;

import android.graphics.Bitmap;

import com.aliyun.common.pool.PooledObject;

public class RecyclableBitmap extends PooledObject<RecyclableBitmap> {

    private final Bitmap bitmap;

    private boolean handedOut;

    public RecyclableBitmap(Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    @Override
    protected void recycle() {
        // The pool takes priority; only an unpooled bitmap that is not yet recycled gets freed
        // here.
        if (pool != null) {
            pool.release(this);
        } else if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap() {
        handedOut = true;
        return bitmap;
    }

}
