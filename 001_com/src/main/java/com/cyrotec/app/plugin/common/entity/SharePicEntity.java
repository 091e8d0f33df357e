/*
 * Share picture slot that sorts by index through compareTo, so sorting a list puts lower index
 * first; status, file and bitmap ride along.
 */
package com.cyrotec.app.plugin.common.entity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.File;

public class SharePicEntity implements Comparable {
    public int index;
    public int status;
    @Nullable
    public File file;
    @Nullable
    public Bitmap bitmap;

    @Override
    public int compareTo(Object another) {
        SharePicEntity entity = (SharePicEntity) another;
        return (index - entity.index);
    }
}
