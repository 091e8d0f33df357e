/*
 * Carries one thumbnail request from the tasker through the background and UI jobs. The target
 * view is held only weakly so a pending request does not keep a discarded view alive.
 */
package com.cyrotec.app.sdk.media.thumbhelp.entity;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ThumbEntity {
    public enum FileType {
        VIDEO, IMAGE
    }

    public int errorCode;

    public String errorMessage;

    public int width;
    public int height;
    /**
     * Resource shown on failure; 0 means nothing is set, since ThumbUIRunable only applies values
     * above 0.
     */
    public int failResid;
    public FileType type;
    public String videoPath;
    public WeakReference<ImageView> imageViewWeakReference;

    /**
     * Always marks the request as VIDEO, the only type ThumbTasker processes; a null view leaves
     * the weak reference null.
     */
    public ThumbEntity(String path, int width, int height, int faild, ImageView imageViewWeakReference) {
        this.videoPath = path;
        this.height = height;
        this.width = width;
        this.type = FileType.VIDEO;
        this.failResid = faild;
        if (imageViewWeakReference != null)
            this.imageViewWeakReference = new WeakReference<ImageView>(imageViewWeakReference);
    }

    /**
     * Square variant: height copies width, and failResid stays 0, so a failed decode leaves the
     * view unchanged.
     */
    public ThumbEntity(String path, int width, ImageView imageViewWeakReference) {
        this.videoPath = path;
        this.height = width;
        this.width = width;
        this.type = FileType.VIDEO;
        if (imageViewWeakReference != null)
            this.imageViewWeakReference = new WeakReference<ImageView>(imageViewWeakReference);
    }
}
