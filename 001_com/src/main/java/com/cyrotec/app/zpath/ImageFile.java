/*
 * Holds one image's path, name, pixel width and height and an optional decoded Bitmap as plain
 * mutable fields with final accessors; nothing links the fields, so width and height are whatever
 * callers set and are not read from the bitmap.
 */
package com.cyrotec.app.zpath;

import android.graphics.Bitmap;

public class ImageFile {

    private String path;
    private String name;
    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }


    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }


    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private int height;
    private Bitmap bitmap;

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }


    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
