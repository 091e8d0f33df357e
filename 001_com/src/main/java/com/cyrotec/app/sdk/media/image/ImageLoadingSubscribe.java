/*
 * Holds optional start, completion and error callbacks for one image load, along with a completed
 * flag and a bitmap set through the setters. A completion callback registered after the flag is
 * set gets the stored bitmap at once. A start callback registered after completion is skipped, so
 * callers may attach callbacks before or after the load finishes.
 */
package com.cyrotec.app.sdk.media.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import rx.functions.Action0;
import rx.functions.Action1;

public class ImageLoadingSubscribe {
    @Nullable
    private Action1<Bitmap> onCompleted;
    @Nullable
    private Action1<Throwable> onError;
    @Nullable
    private Action0 onStart;

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    private boolean isCompleted;

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Nullable
    private Bitmap bitmap;

    @Nullable
    public Action1<Bitmap> getOnCompleted() {
        return onCompleted;
    }

    @Nullable
    public Action1<Throwable> getOnError() {
        return onError;
    }

    @Nullable
    public Action0 getOnStart() {
        return onStart;
    }

    public ImageLoadingSubscribe onCompleted(Action0 onCompleted) {
        // Adapts a no-argument action to the bitmap callback by ignoring the bitmap, so it gets
        // the same late-registration behaviour as the overload below.
        return onCompleted(bitmap -> onCompleted.call());
    }

    public ImageLoadingSubscribe onCompleted(Action1<Bitmap> onCompleted) {
        this.onCompleted = onCompleted;
        // When completion was recorded before this registration, the stored bitmap is delivered
        // now and then cleared, so a second registration receives null.
        if (isCompleted && onCompleted != null) {
            onCompleted.call(bitmap);
            bitmap = null;
        }
        return this;
    }

    public ImageLoadingSubscribe onError(Action1<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public ImageLoadingSubscribe onStart(Action0 onStart) {
        this.onStart = onStart;
        if (onStart != null && !isCompleted) {
            onStart.call();
        }
        return this;
    }
}
