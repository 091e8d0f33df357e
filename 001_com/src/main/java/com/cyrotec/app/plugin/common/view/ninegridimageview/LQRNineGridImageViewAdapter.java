/*
 * Abstract adapter for an image grid: subclasses draw each item of type T into an ImageView.
 */
package com.cyrotec.app.plugin.common.view.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 九宫格图片 Adapter
 */
public abstract class LQRNineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * Default cell view, center-cropped to fill its bounds; subclasses may override to style cells
     * differently.
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
