/*
 * Carries the inputs for one image load as protected fields with public getters: a source as a
 * File, resource id or URL, the target ImageView, and drawable ids for the loading and error
 * states.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.config;

import android.widget.ImageView;

import java.io.File;

public class ImageLoaderConfig {
    protected File file;
    /**
     * Boxed, so it can be null when no resource is given, while the int drawable ids default to 0.
     */
    protected Integer resId;
    protected ImageView imageView;
    protected String url;
    protected int errorDrawableId;
    protected int loadingDrawableId;

    public int getErrorDrawableId() {
        return errorDrawableId;
    }

    public File getFile() {
        return file;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public Integer getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }
}
