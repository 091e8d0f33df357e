/*
 * Holds a frame thumbnail with a time value. toString labels the bitmap as path and quotes both
 * values.
 */
package com.cyrotec.app.sdk.media.tool.editor.entity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {

    @Nullable
    public Bitmap bitmap;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + bitmap + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
